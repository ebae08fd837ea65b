/*
 * Stand-in for Application of Apple's com.apple.eawt macOS host API, written from its caller
 * (MacApplication). There is no macOS host behind it: the menu item calls change nothing and no
 * application events are sent.
 */
package com.apple.eawt;

public class Application {

    private static final Application APPLICATION = new Application();

    public static Application getApplication() {
        return APPLICATION;
    }

    public void addApplicationListener(ApplicationListener listener) {
    }

    public void addAboutMenuItem() {
    }

    public void removeAboutMenuItem() {
    }

    public void addPreferencesMenuItem() {
    }

    public void removePreferencesMenuItem() {
    }

    public void setEnabledPreferencesMenu(boolean enabled) {
    }
}
