package app.survey;

/**
 * Rounding up.
 */
final class CeilScale extends Rounding {

    protected CeilScale(int code, String label) {
        super(code, label);
    }

    @Override
    public final int round(double value) {
        // Rounds toward positive infinity: 1.2 gives 2 and -1.5 gives -1.
        return (int) Math.ceil(value);
    }
}
