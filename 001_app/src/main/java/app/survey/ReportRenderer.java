package app.survey;

/**
 * HILVE-II scoring rule: an indicator's raw score is the mean of its questions' mean answers; it
 * is set against the norm of the inventory and given as a stanine from 1 to 9, 5 being the norm.
 * The norm of each indicator is kept in its attributes: the offset (the negative norm mean), the
 * norm standard deviation and the least number of questions that must have answers.
 */
public final class ReportRenderer extends ScoreRule {

    private static final String OFFSET = "hilve.offset";

    private static final String SCALE = "hilve.scale";

    private static final String COUNT = "hilve.count";

    private static final int MIN = 1;

    private static final int MAX = 9;

    private static final int NORM = 5;

    /**
     * Stores the norm values of the indicator.
     */
    static void render(StoredIndicator indicator, double offset, double scale, int count) {
        IndicatorAttributeStore attributes = indicator.getAttributes();
        attributes.put(OFFSET, String.valueOf(offset));
        attributes.put(SCALE, String.valueOf(scale));
        attributes.put(COUNT, String.valueOf(count));
    }

    @Override
    public final String getName() {
        return "HILVE-II-Normwerte";
    }

    @Override
    public final String getDescription() {
        return "hilve";
    }

    /**
     * @throws SurveyException when fewer questions than the norm asks for have answers, or the
     *             indicator has no norm
     */
    @Override
    public final double calculate(StoredIndicator dimension, Evaluation evaluation, Person person) throws SurveyException {
        IndicatorAttributeStore attributes = dimension.getAttributes();
        String offsetText = attributes.get(OFFSET);
        String scaleText = attributes.get(SCALE);
        if (offsetText.length() == 0 || scaleText.length() == 0) {
            throw new SurveyException();
        }
        double offset = Double.parseDouble(offsetText);
        double scale = Double.parseDouble(scaleText);
        String countText = attributes.get(COUNT);
        int needed = countText.length() == 0 ? 1 : Integer.parseInt(countText);

        Person owner = person != null ? person : evaluation.getLecturer();
        double sum = 0;
        int answered = 0;
        for (int i = 0; i < dimension.countQuestions(); i++) {
            Question question = dimension.getQuestion(i);
            double mean = meanAnswer(evaluation, owner, question);
            if (!Double.isNaN(mean)) {
                sum += mean;
                answered++;
            }
        }
        if (answered == 0 || answered < needed || scale == 0) {
            throw new SurveyException();
        }
        double z = (sum / answered + offset) / scale;
        long stanine = Math.round(NORM + 2 * z);
        return Math.max(MIN, Math.min(MAX, stanine));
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
        return 1;
    }

    @Override
    public final int getDefault() {
        return NORM;
    }

    /**
     * Number of stanines by which the score lies above the comparison value (negative below it).
     */
    @Override
    public final int indexOf(StoredIndicator dimension, double score, double maximum) {
        return (int) Math.round(score - maximum);
    }

    /**
     * Deviation of the score from the comparison value relative to the scale width, from -1 to 1.
     */
    @Override
    public final double valueOf(StoredIndicator dimension, double index, double maximum) {
        return (index - maximum) / (MAX - MIN);
    }

    /**
     * The comparison value is the norm of the inventory.
     */
    @Override
    public final double evaluate(StoredIndicator dimension, Evaluation evaluation, ComparisonScope profile, boolean efa) {
        return NORM;
    }
}
