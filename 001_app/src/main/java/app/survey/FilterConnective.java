/*
 * Lists the two ways two filter-question conditions can combine for a block: either one or both.
 * Each constant has an integer code for storage and a German label.
 */
package app.survey;

public enum FilterConnective {
    OR(0, "oder (eine der beiden Bedingungen muss erfüllt sein)", "Damit dieser Block angezeigt wird, muss eine der beiden Bedingungen, die durch die Filterfragen definiert sind, erfüllt sein."),
    AND(1, "und (beide Bedingungen müssen erfüllt sein)", "Damit dieser Block angezeigt wird, müssen beide Bedingungen, die durch die Filterfragen definiert sind, erfüllt sein.");

    public final int getCode() {
        return this.code;
    }

    /**
     * Returns the constant whose code matches, for example 1 gives AND. An unknown code gives
     * null, and a null argument throws NullPointerException when unboxed for the comparison.
     */
    public static FilterConnective fromCode(Integer code) {
        FilterConnective[] connectives = FilterConnective.values();
        int count = connectives.length;
        int i = 0;
        while (i < count) {
            FilterConnective filterConnective;
            if ((filterConnective = connectives[i]).code == code) {
                return filterConnective;
            }
            ++i;
        }
        return null;
    }

    /**
     * The label, not the constant name, is the string form.
     */
    @Override
    public final String toString() {
        return this.label;
    }

    /**
     * Only the code and label are kept; the description argument is not stored.
     */
    private FilterConnective(int code, String label, String description) {
        this.code = code;
        this.label = label;
    }

    private int code;
    private String label;
}
