package app.survey;

/**
 * Scaling Rounding function.
 */
final class RoundingScale extends Rounding {

    /**
     * Create a scaling rounding element.
     * 
     * @param symbol Ignored.
     * @param description Description text.
     */
    protected RoundingScale(int symbol, String description) {
        // The symbol argument is ignored; 0 is always passed on.
        super(0, description);
    }
    
    @Override
    public final int round(double a) {
        // Math.round rounds halves upward: 2.5 gives 3 and -2.5 gives -2.
        return (int) Math.round(a);
    }
    
}
