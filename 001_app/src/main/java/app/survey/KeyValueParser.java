package app.survey;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the feature part of a licence key: entries separated by commas or semicolons, each a
 * name alone or "name=value". "AD" plus a feature code names an enabled feature, "VD" plus the
 * code its value ("t" for true); other names carry numbers, such as "PT" the page limit.
 */
final class KeyValueParser {

    /** Value by entry name; an entry without a value maps to "". */
    final Map values = new HashMap();

    KeyValueParser(String features) {
        for (String entry : features.split("[,;]")) {
            entry = entry.trim();
            if (entry.length() == 0) {
                continue;
            }
            int eq = entry.indexOf('=');
            if (eq < 0) {
                values.put(entry, "");
            } else {
                values.put(entry.substring(0, eq).trim(), entry.substring(eq + 1).trim());
            }
        }
    }

    final boolean containsAd(FeatureFlag flag) {
        return values.containsKey("AD" + flag.getCode());
    }

    /**
     * The number under the name, or -1 when it is missing or no number.
     */
    final int getIntValue(String name) {
        String value = (String) values.get(name);
        if (value == null) {
            return -1;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
