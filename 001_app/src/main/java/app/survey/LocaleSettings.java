package app.survey;

import java.util.Locale;

/**
 * Sets the locale the program's texts and formats use (the default locale).
 */
public final class LocaleSettings {
    private LocaleSettings() {
    }

    /**
     * A missing or empty language keeps the current default; a missing country or variant counts
     * as empty.
     */
    public static void setLocale(String language, String country, String variant) {
        if (language == null || language.trim().length() == 0) {
            return;
        }
        Locale.setDefault(new Locale(language.trim(), country == null ? "" : country.trim(),
                variant == null ? "" : variant.trim()));
    }
}
