/*
 * Three importance levels, each with a display label returned by toString and a stored number from
 * 0 to 2.
 */
package app.survey;

public enum Importance {

    AUSHANG("Aushänge", 0),
    DETAIL("Detail", 1),
    QM("Studiendekan", 2);

    private String label;
    private int value;

    Importance(String label, int value) {
        this.label = label;
        this.value = value;
    }

    @Override
    final public String toString() {
        return label;
    }

    public final int getValue() {
        return value;
    }

    /**
     * Returns silently for 0, 1 or 2 and throws IllegalArgumentException for any other number.
     */
    static void checkValue(int value) {
        for (Importance entry : Importance.values()) {
            if (entry.value == value)
                return;
        }
        throw new IllegalArgumentException("Illegal importance");
    }

    /**
     * Finds the constant by its stored number, e.g. 2 gives QM; unknown numbers throw.
     */
    public static Importance fromValue(int value) {

        for (Importance entry : Importance.values()) {
            if (entry.value == value)
                return entry;
        }
        throw new IllegalArgumentException("unknown Importance " + value); 
    }
}
