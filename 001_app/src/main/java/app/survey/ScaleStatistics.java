/*
 * Computes the answer statistics for one question. collectCategories fills the parallel labels and
 * codes vectors and returns the categories to count, and the constructor then appends any free
 * "other" text. Rating supplies the counts, and the count for that text is split off into
 * missingCount. computeStats then fills stats and median, and buildPercentBins folds the slider
 * percentages into coarse bins. The two constructors differ in how they count (per lecturer or per
 * comparison scope) and in the multiple-choice total, while the factory methods fill in quartile
 * mode and the comparison flag from the settings.
 */
package app.survey;

import de.talvano.common.Stuff;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

public class ScaleStatistics extends ScoreStatistics {
    /**
     * Beschriftungen der Skalenpunkte (zur Darstellung)
     */
    private Vector labels = new Vector();
    /**
     * number of votes per label
     */
    private Vector values = new Vector();
    /**
     * Skalenpunkt-Bezeichner zur Auswertung
     */
    private Vector codes = new Vector();
    /**
     * berechneter Median
     */
    private String median;
    /**
     * Zusätzliche Statistiken {mean, stddev}
     * <=> {Median, Perzentil 25, Perzentil 75}
     */
    private double[] stats;
    /**
     * Gewichtung der Skalenpunkte
     */
    private double scale;
    /**
     * kleinster Skalenpunkt
     */
    private int minValue;
    /**
     * größter Skalenpunkt
     */
    private int maxValue;
    /**
     * Count for the appended "other" text; it stays 0 when there is none, and getOffset exposes
     * it.
     */
    private int missingCount;
    /**
     * True only when the "other" text is non-blank; isMissing exposes it.
     */
    private boolean hasText;
    private static final Logger LOG = Logger.getLogger(ScaleStatistics.class);
    private final static double[] EMPTY_STATS = { 0, 0 };
    /**
     * When set, getTotalCount returns this value instead of the inherited total.
     */
    private Integer overrideCount;

    private ScaleStatistics(Evaluation evaluation, Person lecturer, Question question, boolean quartile) {
        // Besides returning the categories, this call fills labels and codes and sets scale,
        // minValue and maxValue.
        List catValues = collectCategories(question);
        String otherText = AbstractPaperCreator.getText(question, null);
        hasText = otherText != null && otherText.trim().length() > 0;

        // wenn ein Text eingetragen wurde (Feld "Andere"), wird
        // er am Ende der Liste angehängt, damit die Wertungen
        // gezählt werden
        if (hasText) {
            catValues.add(otherText);
        }

        values = Rating.countAnswers(evaluation, lecturer, catValues, question);
        if (hasText) {
            // The last count belongs to the appended text; it is removed into missingCount, so
            // that only the counts for the regular categories remain in values.
            missingCount = (Integer) values.remove(values.size() - 1);
        }

        if (question.isMChoice()) {
            // For multiple choice the total is the number of distinct raw answers, not the sum of
            // the counts.
            overrideCount = Rating.countDistinctRaw(evaluation, lecturer, question);
        }

        // computeStats runs before buildPercentBins. Stats and the median therefore use the fine
        // 5-step percent codes, while getAnswers, getWeights and getCounts later return the coarse
        // bins.
        computeStats(question, quartile);
        buildPercentBins(question);
    }

    private ScaleStatistics(Evaluation evaluation, Question question, ComparisonScope profile,
                            boolean quartile, boolean useComp) {
        List catValues = collectCategories(question);
        // The evaluation is passed on as the question set only when useComp is true; otherwise
        // null goes to Rating.
        Evaluation questionSet = useComp ? evaluation : null;
        String otherText = AbstractPaperCreator.getText(question, null);
        hasText = otherText != null && otherText.trim().length() > 0;

        // wenn ein Text eingetragen wurde (Feld "Andere"), wird
        // er am Ende der Liste angehängt, damit die Wertungen
        // gezählt werden
        if (hasText) {
            catValues.add(otherText);
        }

        values = Rating.countForScope(evaluation, question, catValues, profile, questionSet);
        if (hasText) {
            missingCount = (Integer) values.remove(values.size() - 1);
        }

        if (question.isMChoice()) {
            // In scope mode a multiple-choice total is set to NO_VALUE instead of being counted.
            overrideCount = NO_VALUE;
        }

        computeStats(question, quartile);
        buildPercentBins(question);
    }

    @Override public final int getTotalCount() {
        // Null means no override, and the inherited total is used.
        if (overrideCount != null) {
            return overrideCount;
        }

        return super.getTotalCount();
    }

    /**
     * wandelt 0-100 Angaben in 1-m-Klassen um
     */
    private void buildPercentBins(Question question) {
        // Only slider questions change here. Each fine code is placed in the first bin whose upper
        // bound it does not exceed. Example with 5 steps: binWidth = 0.8 and the bounds are 180,
        // 260, 340, 420 and 500, so codes 100 to 180 go to bin 1, codes 185 to 260 to bin 2, and
        // so on.
        if (question.isUseSlider()) {
            Vector newCodes = new Vector();
            Vector newLabels = new Vector();

            int bins = question.getScale().getSteps();
            int[] counts = new int[bins];
            double[] bounds = new double[bins];
            // The bin width is (steps - 1) / steps, so that bins of this width starting at 100 end
            // exactly at steps * 100.
            double binWidth = (bins - 1) / (double) (bins);

            for (int i = 1; i <= bins; i++) {
                newLabels.add(i + "");
                newCodes.add(100 * i);
                counts[i - 1] = 0;
                bounds[i - 1] = 100.0 * (1.0 + i * binWidth);
            }

            for (int i = 0; i < codes.size(); i++) {
                int percent = ((Integer) codes.get(i));
                int count = ((Integer) values.get(i));

                int bin = 0;
                // The search never goes past the last bin, so any code above the second-to-last
                // bound lands in the last bin.
                while ((bin < bounds.length - 1) && (percent > bounds[bin])) {
                    bin++;
                }
                counts[bin] += count;
            }

            // All three vectors are replaced together: labels become "1" to "steps", codes become
            // 100 * i, and values become the summed counts.
            labels = newLabels;
            codes = newCodes;
            values = new Vector();
            for (int count : counts) {
                values.add(count);
            }

        }
    }

    public static ScoreStatistics create(Evaluation evaluation, Person lecturer, Question question) {
        // evaluation is dereferenced before question is checked, so it must be non-null even when
        // null is returned.
        boolean useQuartil = isMedianQuartile(evaluation.getEvaluation());
        return question == null ? null : new ScaleStatistics(evaluation, lecturer, question, useQuartil);
    }

    public static ScoreStatistics createFull(Evaluation evaluation, Question question, ComparisonScope profile,
                                             Boolean useQuartil, Boolean useComp) {
        if (question == null) {
            return null;
        }

        // A null argument falls back to the evaluation's settings: quartile mode from the
        // comparison algorithm, and the comparison flag from isCompExclude.
        Boolean quartile = useQuartil != null ? useQuartil : Boolean.valueOf(isMedianQuartile(evaluation.getEvaluation()));
        if (useComp == null) {
            useComp = GeneralEvalSettings.isCompExclude(evaluation.getEvaluation());
        }
        return new ScaleStatistics(evaluation, question, profile, quartile.booleanValue(), useComp.booleanValue());
    }

    public static ScoreStatistics createSimple(Evaluation evaluation, Question question, ComparisonScope profile) {
        // Both flags are taken from the evaluation's settings.
        return createFull(evaluation, question, profile, null, null);
    }

    private static boolean isMedianQuartile(Evaluation2 root) {
        // Quartile mode applies only when the configured algorithm is exactly this name; any other
        // value selects mean and standard deviation.
        return GeneralEvalSettings.getCompAlg(root).equals("Median + 1. und 3. Quartil");
    }

    private void computeStats(Question question, boolean quartile) {
        // Questions without ordered options get the shared {0, 0} array, and their median stays
        // null.
        if (question.hasOrderedOptions()) {
            if (quartile) {
                // Layout in this branch is {median, lower quartile, upper quartile}; otherwise it
                // is {mean, stddev}. getMinimum and getMaximum read indexes 0 and 1.
                stats = new double[]{
                        WeightedStatistics.median(codes, values),
                        WeightedStatistics.lowerQuartile(codes, values),
                        WeightedStatistics.upperQuartile(codes, values)
                };
            } else {
                stats = meanAndStdDev(values, codes);
            }

            // The median label is picked from labels, weighted by the counts, at the 0.5 position.
            median = (String) WeightedStatistics.pickWeighted(labels, values, 0.5);

        } else {
            stats = EMPTY_STATS;
        }
    }

    /**
     * sammelt die möglichen Auswertungs-Kategorien zur Frage, also genau die {@code codes}
     */
    private List collectCategories(Question question) {
        // For multiple choice, the categories are the answers plus a non-empty "other" text.
        // Number questions use min to max, and scaled questions use 1 to steps, or 100 to steps *
        // 100 in steps of 5 for sliders. labels and codes get one entry per category in the same
        // order.
        boolean useCodes = question.getNormalType() == (ContentType.CODED);
        List result = new ArrayList();
        if (question.isMChoice()) {
            List cats = question.getAnswers();

            result.addAll(cats);
            String otherText = question.getEnterOtherText();
            if (otherText.length() > 0) {
                result.add(otherText);
            }

            // In coded mode the labels are successive letters, so three options give A, B and C;
            // otherwise the option text itself is the label. The codes are always the options'
            // answer values.
            char letter = 'A';
            for (String option : (List<String>) result) {
                String code = useCodes ? letter + "" : option;
                if (useCodes) {
                    letter++;
                }
                labels.add(code);
                this.codes.add(question.getAnswerValue(option));
            }

            if (question.isMChoice()) {
                scale = question.getMultWeight();
                // Bounds come from the answer values of the first and last answers, excluding the
                // "other" text, so at least one answer must exist.
                minValue = question.getAnswerValue((String) cats.get(0));
                maxValue = question.getAnswerValue((String) cats.get(cats.size() - 1));

            } else {
                scale = 1.0;
                minValue = 1;
                maxValue = cats.size();
            }

        } else if (question.isNumber()) {
            scale = 1.0;

            // Both bounds are inclusive, so min 1 and max 3 give the labels and codes 1, 2 and 3;
            // minValue and maxValue are not set in this branch.
            for (int i = question.getMinValue(); i <= question.getMaxValue(); i++) {
                labels.add(i + "");
                result.add(i + "");
                codes.add(i);
            }

        } else if (question.isScaled()) {
            minValue = 1;

            // im 0-100-Modus werden die Werte in 5er-Schritten erfasst
            if (question.isUseSlider()) {
                scale = 100.0;
                maxValue = question.getScale().getSteps() * 100;
                int max = question.getScale().getSteps() * 100;
                // With 5 steps this produces 81 codes, 100, 105, ..., 500, with labels from
                // Stuff.formatDouble of code / 100.
                for (int i = 100; i <= max; i += 5) {
                    labels.add(Stuff.formatDouble(i / 100.0));
                    result.add(Stuff.formatDouble(i / 100.0));
                    codes.add(i);
                }
            } else {
                scale = 1.0;
                maxValue = question.getScale().getSteps();
                // Integer points 1 to steps, used both as labels and as codes.
                for (int i = 1; i <= question.getScale().getSteps(); i++) {
                    labels.add(i + "");
                    result.add(i + "");
                    codes.add(i);
                }
            }
        }

        return result;
    }

    @Override public final List getAnswers() {
        return labels;
    }

    @Override public final List getCounts() {
        return values;
    }

    @Override public final List getWeights() {
        return codes;
    }

    @Override public final double[] getHistogram() {
        return stats;
    }

    @Override public final Object getValue() {
        return median;
    }

    @Override public final double getMinimum() {
        return stats[0];
    }

    @Override public final double getMaximum() {
        return stats[1];
    }

    @Override public final int getCount() {
        return labels.size();
    }

    @Override public final int getIndex() {
        // getIndex and getRank expose the smallest and largest scale point.
        return minValue;
    }

    @Override public final int getRank() {
        return maxValue;
    }

    @Override public boolean equals(Object o) {
        if (this == o) return true;
        // Instances are equal when their class matches and their labels, counts and codes match
        // element by element; the stats, median and counters are ignored.
        if (o == null || getClass() != o.getClass()) return false;

        ScaleStatistics that = (ScaleStatistics) o;

        if (labels != null ? !labels.equals(that.labels) : that.labels != null) return false;
        if (values != null ? !values.equals(that.values) : that.values != null) return false;
        if (codes != null ? !codes.equals(that.codes) : that.codes != null) return false;

        return true;
    }

    @Override public int hashCode() {
        // Combines the same three vectors that equals compares, with multiplier 29, so equal
        // objects have equal hashes.
        int result = labels != null ? labels.hashCode() : 0;
        result = 29 * result + (values != null ? values.hashCode() : 0);
        result = 29 * result + (codes != null ? codes.hashCode() : 0);
        return result;
    }

    @Override public final double getMean() {
        // getMean reports the scale weight: 100.0 for sliders, 1.0 for number and plain scaled
        // questions, and the multiple-choice weight otherwise.
        return scale;
    }

    @Override public final int getOffset() {
        return missingCount;
    }

    @Override public final boolean isMissing() {
        return hasText;
    }
}
