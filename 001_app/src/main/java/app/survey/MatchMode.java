/*
 * Two filter-question modes, each with an integer code and a label that serves as its string form;
 * the hint text is not stored. fromValue searches by code and returns null for an unknown one.
 */
package app.survey;

/**
 * Diese Enumeration definiert die verfügbaren Modi fuer
 * die Bedingung einer Filterfrage
 */
public enum MatchMode {
    ANY(1,"Mindestens eine Antwort markiert.","Damit dieser Block angezeigt wird, muss bei der Filterfrage mindestens eine der unten gewählten Antworten markiert werden."),
    ALL(0,"Alle Antworten markiert.","Damit dieser Block angezeigt wird, müssen bei der Filterfrage alle unten gewählten Antworten markiert werden.");

    private int value;
    private String label;

    MatchMode(int innerValue, String label, String hint) {
        this.value = innerValue;
        this.label = label;
    }

    public final int getValue() {
        return value;
    }

    public static MatchMode fromValue(Integer idx) {
        for (MatchMode m: MatchMode.values()) {
            // Comparing the int field with idx unboxes idx, so a null argument throws
            // NullPointerException.
            if (m.value == idx) {
                return m;
            }
        }
        return null;
    }

    public final String toString() {
        return label;
    }
}
