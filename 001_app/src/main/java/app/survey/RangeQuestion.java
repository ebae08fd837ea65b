/*
 * ResultSection with a single row under the given name; the public constructor passes the fixed
 * range 1 to 10000 and the standard value 1 to the private constructor.
 */
package app.survey;

/**
 * a 1-...-10000 range selection
 */
public final class RangeQuestion extends ResultSection {
    public RangeQuestion(final String info, final String name, final int min, final int max) {
        this(info, name, 1, 10000, 1);
    }

    private RangeQuestion(String info, String name, int low, int high, int standard) {
        super(info);

        addRow(name, low, high, standard);
    }
}
