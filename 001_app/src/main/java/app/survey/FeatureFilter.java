package app.survey;

import de.talvano.zensus.Initializer;

/**
 * Filter, der Auswahlkandidaten anhand eines Features filtert.
 * Die Prüfung kann invertiert werden.
 */
final class FeatureFilter implements SelectionFilter {

    private boolean inverted = false;
    private FeatureFlag right;

    /**
     * Erzeugt einen PermissionFilter
     * @param e Feature, das abgeprüft werden soll
     * @param invert Invertierte Abprüfung des Features
     */
    public FeatureFilter(FeatureFlag e, boolean invert) {
        this.inverted = invert;
        this.right = e;
    }

    /**
     * Erzeugt einen nicht invertierten PermissionFilter
     * @param e Das gewünschte Feature
     */
    public FeatureFilter(FeatureFlag e) {
        this(e, false);
    }

    @Override
    public final boolean accepts(Evaluation2 eval) {
        // This holds the result of the feature check. A non-inverted filter therefore accepts
        // evaluations for which the feature is enabled, and an inverted one accepts those for
        // which it is not.
        boolean enabled = Initializer.isFeatureEnabledFor(right, eval);
        if (inverted) {
            return !enabled;
        }
        return enabled;
    }
}
