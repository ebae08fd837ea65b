package app.survey;

import java.util.List;
import java.util.Vector;

/**
 * A series of counts at the positions 1, 2, 3 ...; the positions are also the labels.
 */
final class IndexedSeries extends ScoreStatistics {

    private Vector counts;
    private Vector positions = new Vector();
    private Vector labels = new Vector();

    /**
     * The counts must be Integers, one per position.
     */
    IndexedSeries(List values) {
        counts = new Vector(values);
        for (int i = 1; i <= counts.size(); i++) {
            positions.add(Integer.valueOf(i));
            labels.add(String.valueOf(i));
        }
    }

    @Override
    public final List getAnswers() {
        return labels;
    }

    @Override
    public final List getCounts() {
        return counts;
    }

    @Override
    public final List getWeights() {
        return positions;
    }

    @Override
    public final Object getValue() {
        return null;
    }

    @Override
    public final double getMinimum() {
        return 1;
    }

    @Override
    public final double getMaximum() {
        return counts.size();
    }

    @Override
    public final int getCount() {
        return getTotalCount();
    }

    @Override
    public final int getIndex() {
        return 0;
    }

    @Override
    public final int getRank() {
        return counts.size();
    }

    /**
     * Mean and standard deviation of the positions, weighted by their counts.
     */
    @Override
    public final double[] getHistogram() {
        return meanAndStdDev(counts, positions);
    }

    @Override
    public final double getMean() {
        return getHistogram()[0];
    }
}
