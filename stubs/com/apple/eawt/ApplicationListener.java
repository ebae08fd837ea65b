/*
 * Stand-in for ApplicationListener of Apple's com.apple.eawt macOS host API, written from its
 * caller (MacApplication): the application menu and Finder events the host sends.
 */
package com.apple.eawt;

import java.util.EventListener;

public interface ApplicationListener extends EventListener {

    void handleAbout(ApplicationEvent event);

    void handleOpenApplication(ApplicationEvent event);

    void handleOpenFile(ApplicationEvent event);

    void handlePreferences(ApplicationEvent event);

    void handlePrintFile(ApplicationEvent event);

    void handleQuit(ApplicationEvent event);

    void handleReOpenApplication(ApplicationEvent event);
}
