/*
 * Score rule for questions assigned to no indicator: it gives a fixed display name and a null
 * description. Every scoring, lookup and range method returns 0, whatever its arguments.
 */
package app.survey;

import org.apache.log4j.Logger;

public class UnassignedIndicatorScorer extends ScoreRule {

    static {
        Logger.getLogger(UnassignedIndicatorScorer.class);
    }

    @Override
    public final String getName() {
        // Fixed text, not looked up through Messages.
        return "Keinem Indikator zugeordnete Fragen";
    }

    @Override
    public final String getDescription() {
        // Returns null, so callers that show descriptions must allow for it.
        return null;
    }

    @Override
    public final double calculate(final StoredIndicator in, final Evaluation set,
                                  final Person user) {
        return 0;
    }

    /**
     * Minimum, maximum, step and default are all 0, so the rule's range holds the single value 0.
     */
    @Override
    public final int getMinimum() {
        return 0;
    }

    @Override
    public final int getMaximum() {
        return 0;
    }

    @Override
    public final int getStep() {
        return 0;
    }

    @Override
    public final int getDefault() {
        return 0;
    }

    @Override
    public final int indexOf(final StoredIndicator in, final double score,
                             final double grenze) {
        return 0;

    }

    @Override
    public final double valueOf(final StoredIndicator in, final double sj,
                                final double g) {

        return 0;
    }

    @Override
    public final double evaluate(final StoredIndicator in, final Evaluation e,
                                 final ComparisonScope ps,
                                 final boolean useFullEval) {
        return 0;
    }

}
