package app.survey;

/**
 * Where the best answer of a scale lies. The index is the value stored in column
 * antwortrange.optimum and in the OPTIMUM attribute of the catalog XML.
 */
public enum AnswerRangeOptimum {

    LEFT(0, "Links"),
    MIDDLE(2, "Mitte"),
    RIGHT(1, "Rechts");

    private final int index;

    private final String label;

    AnswerRangeOptimum(final int index, final String label) {
        this.index = index;
        this.label = label;
    }

    /**
     * @return the optimum stored under the given index, or null for an unknown index
     */
    public static AnswerRangeOptimum fromIndex(final int index) {
        for (AnswerRangeOptimum optimum : values()) {
            if (optimum.index == index) {
                return optimum;
            }
        }
        return null;
    }

    public final int getIndex() {
        return index;
    }

    public final int getValue() {
        return index;
    }

    public final int getKey() {
        return index;
    }

    public final String getLabel() {
        return label;
    }

    @Override
    public String toString() {
        return label;
    }
}
