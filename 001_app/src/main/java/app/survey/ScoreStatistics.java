/*
 * Abstract statistics for a scored question's answers: subclasses supply the counts, weights,
 * values and derived figures, while this class sums counts, checks weight order and offers a
 * static weighted mean and standard deviation.
 */
package app.survey;

import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

public abstract class ScoreStatistics {
    private static final Logger logger = Logger.getLogger(ScoreStatistics.class);

    public static final Integer NO_VALUE = -1;

    /**
     * valuesV and weightsV are parallel Integer vectors; the deviation is sqrt(sum w*(v-mean)^2 /
     * sum w), so values 1 and 3 with weights 1 and 1 and a mean of 2 give sum 2, total 2, stddev
     * 1. Zero total weight yields 0.
     */
    public static double[] meanAndStdDev(Vector weightsV, Vector valuesV) {
        double mean = WeightedStatistics.weightedMean(valuesV, weightsV);

        double sum = 0.0;
        int totalWeight = 0;

        for (int i = 0; i < valuesV.size(); i++) {
            int value = (Integer) valuesV.elementAt(i);
            int weight = (Integer) weightsV.elementAt(i);
            // y = value, x = weight:
            sum += (value - mean) * (value - mean) * weight;
            totalWeight += weight;
        }

        double stddev = totalWeight == 0 ? 0.0 : Math.sqrt(sum / totalWeight);
        if (logger.isDebugEnabled()) logger.debug("stddev = " + stddev + "; mean = " + mean);

        return new double[]{mean, stddev};
    }

    /**
     * Sind die Gewichte aufsteigend und ist das letzte Gewicht positiv?
     *
     * @return Gewichte aufsteigend?
     */
    public final boolean isAscending() {
        // MIN_VALUE lets the first weight pass; equal neighbours count as ascending, so [1,2,2] is
        // true, [3,1] false, and an empty list or [0,0] false because the last weight is not
        // positive.
        int last = Integer.MIN_VALUE;
        for (int i = 0; i < getWeights().size(); i++) {
            int weight = (Integer) getWeights().get(i);
            if (weight < last) {
                return false;
            }
            last = weight;
        }
        return last > 0;
    }

    public boolean isMissing() {
        return false;
    }

    public int getTotalCount() {
        int total = 0;
        for (Number number : (List<Number>)getCounts()) {
            total += number.intValue();
        }
        // getOffset is added on top of the summed counts; it is 0 unless overridden.
        return total + getOffset();
    }

    public int getOffset() {
        return 0;
    }

    public abstract List getAnswers();

    public abstract List getCounts();

    public abstract List getWeights();

    public abstract Object getValue();

    public abstract double getMinimum();

    public abstract double getMaximum();

    public abstract int getCount();

    public abstract int getIndex();

    public abstract int getRank();

    public abstract double[] getHistogram();

    public abstract double getMean();
}
