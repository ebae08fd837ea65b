package app.survey;

import java.util.Iterator;
import java.util.List;

/**
 * Scores an indicator as the mean of the mean answers to its questions, each mean mapped onto the
 * scale 1 (worst) to 5 (optimum). Only ordered multiple-choice and scaled questions count.
 */
final class MeanOfMeans extends ScoreRule {

    private static final int MIN = 1;

    private static final int MAX = 5;

    @Override
    public final String getName() {
        return "Mittelwert der Mittelwerte";
    }

    @Override
    public final String getDescription() {
        return "meanmean";
    }

    /**
     * @throws SurveyException when none of the indicator's questions has an answer for the course
     */
    @Override
    public final double calculate(final StoredIndicator dimension, final Evaluation evaluation, final Person person)
            throws SurveyException {
        Person owner = person != null ? person : evaluation.getLecturer();
        double sum = 0;
        int count = 0;
        for (int i = 0; i < dimension.countQuestions(); i++) {
            Question question = dimension.getQuestion(i);
            boolean ordered = question.isMChoice() && question.hasOrderedOptions();
            if (!ordered && !question.isScaled()) {
                continue;
            }
            double mean = meanAnswer(evaluation, owner, question);
            if (!Double.isNaN(mean)) {
                sum += ordered ? RankingCalculator.scoreCourse(question, mean, MIN, MAX)
                        : RankingCalculator.scoreValue(mean, question.getScale().getData(), MIN, MAX);
                count++;
            }
        }
        if (count == 0) {
            throw new SurveyException();
        }
        return sum / count;
    }

    @Override
    public final int getMinimum() {
        return MIN;
    }

    @Override
    public final int getMaximum() {
        return MAX;
    }

    @Override
    public final int getStep() {
        return MAX;
    }

    @Override
    public final int getDefault() {
        return MAX;
    }

    /**
     * Number of whole scale steps by which the score lies above the comparison value (negative
     * below it).
     */
    @Override
    public final int indexOf(final StoredIndicator dimension, final double score, final double maximum) {
        return (int) Math.round(score - maximum);
    }

    /**
     * Deviation of the score from the comparison value relative to the scale width, from -1 to 1.
     */
    @Override
    public final double valueOf(final StoredIndicator dimension, final double index, final double maximum) {
        return (index - maximum) / (MAX - MIN);
    }

    /**
     * Comparison value: the mean score of all courses of the course's group in the given scope;
     * courses without answers are left out. 0 when no course of the group has a score.
     */
    @Override
    public final double evaluate(final StoredIndicator dimension, final Evaluation evaluation,
            final ComparisonScope profile, final boolean efa) {
        for (Iterator it = ScopeEntry.forScope(evaluation.getEvaluation(), profile).iterator(); it.hasNext();) {
            List courses = ((ScopeEntry) it.next()).listItems();
            if (!courses.contains(evaluation)) {
                continue;
            }
            double sum = 0;
            int count = 0;
            for (Iterator c = courses.iterator(); c.hasNext();) {
                try {
                    sum += calculate(dimension, (Evaluation) c.next(), null);
                    count++;
                } catch (SurveyException noAnswers) {
                    // a course without answers does not count
                }
            }
            return count == 0 ? 0 : sum / count;
        }
        return 0;
    }
}
