/*
 * Edits a free-text question and maps it to and from the stored Question. The constructor taking a
 * Question reads the public flag, the max value as the line count, and the marking placement.
 * findChild creates a new stored question, and attachChild writes these three values onto it.
 * createChild copies the question under another parent. Each setter marks the question as modified
 * after it changes the value.
 */
package app.survey;

import de.talvano.common.Stuff;

/**
 * Question answered with free text. The number of answer lines is kept in the stored question's
 * max value; the public-answers flag in its public flag.
 */
public class FreetextQuestion extends AbstractQuestion {

    /** Whether the answers are published. */
    private boolean publicAnswers;

    /** Lines of the answer field. */
    private int maxLength;

    /** Where the marks of an exam answer are placed. */
    private FreetextMarkingPlacement freetextMarking;

    /**
     * freetextMarking is not a parameter, so it stays null here until it is set afterwards.
     */
    public FreetextQuestion(Integer id, String text, boolean required, boolean multiline, boolean publicAnswers,
            boolean hasAnswerSheet, int maxLength, String solutionText, String sampleText) {
        super(id, text, required, multiline, hasAnswerSheet, solutionText, sampleText);
        this.publicAnswers = publicAnswers;
        this.maxLength = maxLength;
    }

    public FreetextQuestion(Question question) {
        super(question);
        this.publicAnswers = question.isPublicRep();
        Integer lines = question.getMaxValue();
        // A stored question without a max value gives 0 answer lines.
        this.maxLength = lines == null ? 0 : lines.intValue();
        // The placement may be null, and it is kept as it is.
        this.freetextMarking = question.getFreetextMarking();
    }

    /** Whether the answers are published. */
    public final boolean isPublicAnswers() {
        return publicAnswers;
    }

    public final void setPublicAnswers(boolean publicAnswers) {
        this.publicAnswers = publicAnswers;
        setModified();
    }

    public final int getMaxLength() {
        return maxLength;
    }

    public final void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        setModified();
    }

    public final FreetextMarkingPlacement getFreetextMarking() {
        return freetextMarking;
    }

    public final void setFreetextMarking(FreetextMarkingPlacement freetextMarking) {
        this.freetextMarking = freetextMarking;
        setModified();
    }

    @Override
    public Question findChild(StoredQuestionBlock block, int position) {
        // createFreeText receives no marking placement. The call to attachChild below sets it, and
        // writes the public flag and line count a second time.
        Question question = Question.createFreeText(getQuestionText(), getPoints(), block, Integer.valueOf(position),
                Boolean.valueOf(isMultiline()), Boolean.valueOf(isRequired()), Boolean.valueOf(publicAnswers),
                Integer.valueOf(maxLength));
        attachChild(question);
        return question;
    }

    @Override
    public void attachChild(Question question) {
        // The common fields go through the superclass first, then the free-text values are written
        // on top.
        super.attachChild(question);
        question.setPublicRep(Boolean.valueOf(publicAnswers));
        question.setMaxValue(Integer.valueOf(maxLength));
        question.setFreetextMarking(freetextMarking);
    }

    @Override
    public QuestionBlockType getDescriptor() {
        return QuestionBlockType.FREETEXT;
    }

    @Override
    public boolean sameAs(Object other, boolean compareIds) {
        if (!super.sameAs(other, compareIds)) {
            return false;
        }
        // This line is reached only after super.sameAs has accepted other, and the cast needs
        // other to be a FreetextQuestion.
        FreetextQuestion that = (FreetextQuestion) other;
        // Comparing the placement with == is exact for enum constants, and two null placements
        // count as equal.
        return publicAnswers == that.publicAnswers && maxLength == that.maxLength
                && freetextMarking == that.freetextMarking;
    }

    @Override
    public CatalogItem createChild(String pattern, AbstractQuestionBlock parent) {
        // A null id makes the copy a new question. Its text is the pattern and this text joined by
        // Stuff.joinLimited with a limit of 30000.
        FreetextQuestion copy = new FreetextQuestion(null, Stuff.joinLimited(pattern, getQuestionText(), 30000),
                isRequired(), isMultiline(), publicAnswers, hasAnswerSheetFlag(), maxLength,
                getSolutionText(), getSampleText());
        copy.setParentLink(parent);
        copy.setAnswerAreaSettings(getAnswerAreaSettings());
        copy.setPoints(getPoints());
        // This is assigned to the field directly, since the constructor has no placement
        // parameter. This way setModified is not called on the copy.
        copy.freetextMarking = freetextMarking;
        return copy;
    }
}
