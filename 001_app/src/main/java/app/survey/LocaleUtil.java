package app.survey;

/**
 * Help texts for placeholders, from the entries "variant.&lt;name&gt;.help" of {@link Messages}.
 */
public final class LocaleUtil {

    private static final String[] NAMES = { "survey", "project", "projecturl", "pseudonym", "surname",
            "forename", "token", "tokenlink", "participantName", "participantAlias", "participantIdNumber",
            "permutation", "mark", "corr", "tutor", "digits", "digitcorr" };

    private LocaleUtil() {
    }

    /** Help for the placeholder of which the text is a variant, or null. */
    public static String getHelpForVariant(String variant) {
        for (String name : NAMES) {
            for (String candidate : Messages.variantsOf(name)) {
                if (Messages.equalsLocalizedLoose(candidate, variant)) {
                    String help = Messages.getMessage("variant." + name + ".help");
                    return help.equals("variant." + name + ".help") ? null : help;
                }
            }
        }
        return null;
    }
}
