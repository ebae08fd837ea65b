/*
 * Serializable entry with name, code, score rule, importance value and order. Equality and hash
 * depend only on the key.
 */
package app.survey;

import java.io.Serializable;

public final class PersistentEntry implements Serializable {

    Integer key;

    String name;
    String code;
    int count;
    ScoreRule type;
    int order;

    PersistentEntry() {
    }

    public PersistentEntry(String n, String c, ScoreRule ty, Importance i, int o) {
        this.name = n;
        this.code = c;
        this.type = ty;
        Importance.checkValue(count);
        count = i.getValue();
        this.order = o;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if ((o != null) && (getClass() == o.getClass())) {

            // An entry with no key equals only itself, so two unsaved entries never compare equal
            // even if all other fields match.
            if (key == null) return false;
            PersistentEntry e = (PersistentEntry)o;
            if (!key.equals(e.key)) return false;

            return true;
        }

        return false;

    }

    @Override
    public int hashCode() {
        // Entries without a key all hash to 0, consistent with equals.
        return (key != null ? key.hashCode() : 0);
    }
}
