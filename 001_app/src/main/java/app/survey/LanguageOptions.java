package app.survey;

import java.util.Locale;

/**
 * The languages the web portal offers, by name and language code; the first is the default.
 */
final class LanguageOptions {

    private static final String[] NAMES = { "Deutsch", "English" };

    private static final String[] CODES = { "de", "en" };

    private LanguageOptions() {
    }

    public static String getDefaultLanguageName() {
        return NAMES[0];
    }

    public static Locale getDefaultLocale() {
        return new Locale(CODES[0]);
    }

    public static String[] getLanguageNames() {
        return NAMES.clone();
    }

    /**
     * The code of the named language; an unknown name gives the default language's code.
     */
    public static String getLanguageCode(String name) {
        for (int i = 0; i < NAMES.length; i++) {
            if (NAMES[i].equals(name)) {
                return CODES[i];
            }
        }
        return CODES[0];
    }
}
