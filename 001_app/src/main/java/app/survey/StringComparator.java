package app.survey;

import java.util.Comparator;

/**
 * Orders strings ignoring case, so that table names match however the database spells them.
 */
public final class StringComparator implements Comparator<String> {
    @Override
    public int compare(String a, String b) {
        return a.compareToIgnoreCase(b);
    }
}
