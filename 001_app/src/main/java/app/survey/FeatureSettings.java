/*
 * Settings bundle of yes/no options, with one entry for each FeatureFlag whose info is enabled. It
 * is a lazily created singleton, and isEnabled reads a flag's yes/no value for a given evaluation.
 */
package app.survey;

import java.util.Vector;

public final class FeatureSettings extends MessageBundle {
    private static Object[][] cachedEntries = null;
    private static FeatureSettings instance;

    private static String keyFor(FeatureFlag flag) {
        // The key is "feat" followed by the flag's code, and it is shared by the entries and by
        // isEnabled.
        return "feat" + flag.getCode();
    }

    @Override
    public final EvaluationType getType() {
        return EvaluationType.WEB;
    }

    @Override
    public final String getCode() {
        return "Einstellungen zur Evaluation";
    }

    @Override
    protected final Object[][] buildEntries() {
        // The rows are built once and then kept in the static cachedEntries for every later call.
        if (cachedEntries == null) {
            Vector rows = new Vector();
            FeatureFlag[] flags = FeatureFlag.values();
            int length = flags.length;
            for (int idx = 0; idx < length; idx++) {
                FeatureFlag ff = flags[idx];
                if (ff.isInfoEnabled()) {
                    String info = ff.getInfoText();
                    // A non-null info text is wrapped in HTML with the description as its heading.
                    // A null info text stays null.
                    if (info != null) {
                        StringBuffer html = new StringBuffer();
                        html.append("<html>");
                        html.append("<h2>").append(ff.getDescription()).append("</h2>");
                        html.append("<p>").append(info).append("</p>");
                        html.append("</html>");
                        info = html.toString();
                    }
                    // Each row holds five items: key, description, yes/no formatter, parameter
                    // type and info text.
                    rows.add(new Object[]{keyFor(ff), ff.getDescription(), new YesNoFormatter(ff), ParamType.YES_NO, info});
                }
            }
            // The inner arrays of length 4 are replaced by the five-element rows below, so only
            // the outer length matters here.
            Object[][] r = new Object[rows.size()][4];
            for (int i = 0; i < r.length; i++) {
                r[i] = (Object[]) rows.elementAt(i);
            }
            cachedEntries = r;
        }
        return cachedEntries;
    }

    @Override
    public final String getLabel() {
        return "Einstellungen";
    }

    public static FeatureSettings getInstance() {
        if (instance == null) {
            instance = new FeatureSettings();
        }
        return instance;
    }

    private FeatureSettings() {
    }

    public final boolean isEnabled(FeatureFlag flag, Evaluation2 type) {
        return isYes(keyFor(flag), type);
    }
}
