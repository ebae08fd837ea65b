package app.survey;

import java.text.DateFormat;

/**
 * Placeholder texts and time format of the program's locale; the texts themselves come from
 * {@link Messages}.
 */
public final class Localization {

    private Localization() {
    }

    /** The shown variant of a placeholder, as "$$variant$$" when wrapped. */
    public static String getVariantText(String name, boolean wrapped) {
        String variant = Messages.getPlainVariant(name);
        return wrapped ? "$$" + variant + "$$" : variant;
    }

    public static DateFormat getMediumTimeFormat() {
        return DateFormat.getTimeInstance(DateFormat.MEDIUM, Messages.getLocale());
    }
}
