package app.survey;

import java.util.List;
import java.util.Vector;

/**
 * A series of whole numbers, such as the number of sheets per course, with the choices 1 up to
 * the largest number as its axis.
 */
public final class IntegerChoiceList extends ScoreStatistics {

    /** The numbers in the order added; getCounts returns this Vector itself. */
    Vector answers = new Vector();

    private Vector choices = new Vector();

    public IntegerChoiceList(final ScatterplotReportTask parent) {
    }

    public final void addAnswer(final Integer value) {
        answers.add(value);
    }

    /**
     * Sets the choices to 1 up to the largest number added; none when nothing was added.
     */
    final void fillChoices() {
        choices.clear();
        int max = 0;
        for (int i = 0; i < answers.size(); i++) {
            max = Math.max(max, ((Integer) answers.get(i)).intValue());
        }
        for (int i = 1; i <= max; i++) {
            choices.add(Integer.valueOf(i));
        }
    }

    @Override
    public final List getAnswers() {
        return choices;
    }

    @Override
    public final List getCounts() {
        return answers;
    }

    @Override
    public final List getWeights() {
        return null;
    }

    @Override
    public final Object getValue() {
        return null;
    }

    @Override
    public final double getMinimum() {
        return 0;
    }

    @Override
    public final double getMaximum() {
        return choices.size();
    }

    @Override
    public final int getCount() {
        return answers.size();
    }

    @Override
    public final int getIndex() {
        return 0;
    }

    @Override
    public final int getRank() {
        return 0;
    }

    @Override
    public final double[] getHistogram() {
        return new double[0];
    }

    @Override
    public final double getMean() {
        return 1;
    }
}
