package app.survey;

import java.text.Collator;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Texts of the program from the bundle app/survey/messages.properties, for the locale the
 * program sets at start-up (the default locale), and comparisons of texts in that locale.
 * <p>
 * Placeholder names ($$name$$) have variants: the entry "variant.&lt;name&gt;" lists them,
 * separated by commas, the first is the one shown; the name itself always counts as one.
 */
public final class Messages {

    private static final Logger log = Logger.getLogger(Messages.class);

    private static final String BUNDLE = "app.survey.messages";

    private Messages() {
    }

    public static Locale getLocale() {
        return Locale.getDefault();
    }

    /**
     * Text for the key, with {0}, {1} ... filled from the arguments (MessageFormat). An unknown
     * key gives the key itself.
     */
    public static String getMessage(String key, Object... args) {
        String text;
        try {
            text = ResourceBundle.getBundle(BUNDLE, getLocale()).getString(key);
        } catch (MissingResourceException e) {
            log.warn("No text for key " + key);
            return key;
        }
        MessageFormat format = new MessageFormat(text, getLocale());
        // Arguments the caller does not pass are left empty.
        Object[] values = new Object[Math.max(format.getFormatsByArgumentIndex().length, args == null ? 0 : args.length)];
        Arrays.fill(values, "");
        if (args != null)
            System.arraycopy(args, 0, values, 0, args.length);
        return format.format(values);
    }

    public static String get(String key, Object... args) {
        return getMessage(key, args);
    }

    /** All names of a placeholder, the shown one first. */
    public static List<String> variantsOf(String name) {
        List<String> variants = new ArrayList<String>();
        try {
            for (String variant : ResourceBundle.getBundle(BUNDLE, getLocale()).getString("variant." + name).split(",")) {
                if (variant.trim().length() > 0 && !variants.contains(variant.trim()))
                    variants.add(variant.trim());
            }
        } catch (MissingResourceException e) {
            // only the name itself
        }
        if (!variants.contains(name))
            variants.add(name);
        return variants;
    }

    public static String getPlainVariant(String name) {
        return variantsOf(name).get(0);
    }

    /** The variants in lower case, as "$$variant$$" when wrapped. */
    public static Set<String> collectVariants(String name, boolean wrapped) {
        Set<String> result = new LinkedHashSet<String>();
        for (String variant : variantsOf(name)) {
            result.add(wrapped ? "$$" + toLowerLocal(variant) + "$$" : toLowerLocal(variant));
        }
        return result;
    }

    public static Collator getCollator() {
        return Collator.getInstance(getLocale());
    }

    /** Equal under the collator of the locale; two nulls are equal. */
    public static boolean equalsLocalized(String a, String b) {
        if (a == null || b == null)
            return a == b;
        return getCollator().equals(a, b);
    }

    /** Like {@link #equalsLocalized}, but case does not count. */
    public static boolean equalsLocalizedLoose(String a, String b) {
        if (a == null || b == null)
            return a == b;
        return compareIgnoreCase(a, b) == 0;
    }

    public static int compareIgnoreCase(String a, String b) {
        Collator collator = getCollator();
        collator.setStrength(Collator.SECONDARY);
        return collator.compare(a, b);
    }

    public static String toLowerLocal(String text) {
        return text == null ? null : text.toLowerCase(getLocale());
    }
}
