/*
 * Holds the settings of a number question in the editable catalog and moves them to and from the
 * stored Question record. The copy constructor reads them from a Question, attachChild writes each
 * of them back onto a Question, and findChild first creates a new stored number question in a
 * block and then attaches it. Every setter marks the question modified. sameAs compares the number
 * settings after the base comparison, and createChild builds an unsaved copy under a new parent.
 */
package app.survey;

import de.talvano.common.Stuff;

/**
 * Question answered with a number between a minimum and a maximum, optionally in a format, with a
 * refusal answer and a training digit for the recognition.
 */
public class NumberQuestion extends AbstractQuestion {

    private int minValue;

    private int maxValue;

    /** Whether the digit table starts with 1 instead of 0. */
    private boolean tableLayout;

    private String refusalAnswer;

    private String format;

    /**
     * Compared by identity in sameAs, not by content, like numberLayout.
     */
    private ClassifiedDigit trainingDigit;

    private NumberQuestionLayout numberLayout;

    public NumberQuestion(Integer id, String text, boolean required, boolean multiline, int minValue, int maxValue,
            boolean tableLayout, boolean hasAnswerSheet, String solutionText, String sampleText, String refusalAnswer) {
        super(id, text, required, multiline, hasAnswerSheet, solutionText, sampleText);
        // weight 0, as the catalog import and the exam program give a number question
        this.points = 0;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.tableLayout = tableLayout;
        this.refusalAnswer = refusalAnswer;
    }

    /**
     * Unlike the other constructor, this one does not reset the points to 0.
     */
    public NumberQuestion(Question question) {
        super(question);
        // A missing bound in the stored record becomes 0, so a record with neither bound reads as
        // the range 0 to 0.
        this.minValue = question.getMinValue() == null ? 0 : question.getMinValue().intValue();
        this.maxValue = question.getMaxValue() == null ? 0 : question.getMaxValue().intValue();
        this.tableLayout = question.isNumqStartsWith1();
        this.refusalAnswer = question.getRefuseText();
        this.format = question.getFormatString();
        this.trainingDigit = question.getTrainingQuestion();
        this.numberLayout = question.getNumberLayout();
    }

    public final int getMinValue() {
        return minValue;
    }

    public final void setMinValue(int minValue) {
        this.minValue = minValue;
        setModified();
    }

    public final int getMaxValue() {
        return maxValue;
    }

    public final void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        setModified();
    }

    public final boolean hasTableLayout() {
        return tableLayout;
    }

    public final void setTableLayout(boolean tableLayout) {
        this.tableLayout = tableLayout;
        setModified();
    }

    public final String getRefusalAnswer() {
        return refusalAnswer;
    }

    public final void setRefusalAnswer(String refusalAnswer) {
        this.refusalAnswer = refusalAnswer;
        setModified();
    }

    public final String getFormat() {
        return format;
    }

    public final void setFormat(String format) {
        this.format = format;
        setModified();
    }

    public final ClassifiedDigit getTrainingDigit() {
        return trainingDigit;
    }

    public final void setTrainingDigit(ClassifiedDigit trainingDigit) {
        this.trainingDigit = trainingDigit;
        setModified();
    }

    public final NumberQuestionLayout getNumberLayout() {
        return numberLayout;
    }

    public final void setNumberLayout(NumberQuestionLayout numberLayout) {
        this.numberLayout = numberLayout;
        setModified();
    }

    @Override
    public final Question findChild(StoredQuestionBlock block, int position) {
        // createNumber gets only the text, points, block, position, flags and bounds; attachChild
        // then sets the remaining number fields, so the new record carries all settings.
        Question question = Question.createNumber(getQuestionText(), getPoints(), block, Integer.valueOf(position),
                Boolean.valueOf(isMultiline()), Boolean.valueOf(isRequired()), Integer.valueOf(minValue),
                Integer.valueOf(maxValue));
        attachChild(question);
        return question;
    }

    @Override
    public final void attachChild(Question question) {
        // The base fields are set first, then every number setting, nulls included, so a Question
        // that held other values has all of them replaced.
        super.attachChild(question);
        question.setMinValue(Integer.valueOf(minValue));
        question.setMaxValue(Integer.valueOf(maxValue));
        question.setNumqStartsWith1(tableLayout);
        question.setRefuseText(refusalAnswer);
        question.setFormatString(format);
        question.setTrainingQuestion(trainingDigit);
        question.setNumberLayout(numberLayout);
    }

    @Override
    public final QuestionBlockType getDescriptor() {
        return QuestionBlockType.NUMBER;
    }

    @Override
    public final boolean sameAs(Object other, boolean compareIds) {
        if (!super.sameAs(other, compareIds)) {
            return false;
        }
        // If the base check passes for an object that is no NumberQuestion, this cast throws
        // ClassCastException.
        NumberQuestion that = (NumberQuestion) other;
        // The strings are compared by content and are null-safe; the training digit and layout are
        // compared by identity, so equal but distinct objects count as different.
        return minValue == that.minValue && maxValue == that.maxValue && tableLayout == that.tableLayout
                && (refusalAnswer == null ? that.refusalAnswer == null : refusalAnswer.equals(that.refusalAnswer))
                && (format == null ? that.format == null : format.equals(that.format))
                && trainingDigit == that.trainingDigit && numberLayout == that.numberLayout;
    }

    @Override
    public final CatalogItem createChild(String pattern, AbstractQuestionBlock parent) {
        // The copy has no id, so it is a new question; its text joins the pattern with this
        // question's text, with 30000 passed as the limit.
        NumberQuestion copy = new NumberQuestion(null, Stuff.joinLimited(pattern, getQuestionText(), 30000),
                isRequired(), isMultiline(), minValue, maxValue, tableLayout, hasAnswerSheetFlag(),
                getSolutionText(), getSampleText(), refusalAnswer);
        copy.setParentLink(parent);
        // These assignments bypass the setters, so they do not call setModified.
        copy.format = format;
        copy.trainingDigit = trainingDigit;
        copy.numberLayout = numberLayout;
        // The points are taken from the original and replace the 0 that the constructor set.
        copy.setAnswerAreaSettings(getAnswerAreaSettings());
        copy.setPoints(getPoints());
        return copy;
    }
}
