/*
 * Question type whose answers use an EvalScheme scale and a random-order flag. It keeps both in
 * memory and marks itself changed when they are edited. It also pushes them onto stored Question
 * records. findChild creates a new record that already carries the scale. attachChild brings an
 * existing record's scale into line with the current one. createChild copies this question into
 * another block.
 */
package app.survey;

import de.talvano.common.Stuff;

import org.apache.log4j.Logger;

/**
 * Frage mit Antwortskala
 */
public class ScaleQuestion extends AbstractQuestion {
    private static final Logger log = Logger.getLogger(ScaleQuestion.class);

    /**
     * The question's scale. It may be null, which findChild and attach log rather than fail on.
     */
    private EvalScheme range;

    private boolean randomOrder;


    /**
     * super receives null as id and points start at 1. randomOrder is the same flag that is read
     * from isUseSlider and written with setUseSlider.
     */
    public ScaleQuestion(Integer id, String name, EvalScheme range, boolean randomOr, boolean required, boolean multiline, boolean extraOption, String displayNr, String label) {
        super(null, name, required, multiline, extraOption, displayNr, label);
        this.points = 1;
        this.randomOrder = randomOr;
        this.range = range;
    }


    /**
     * Builds from a stored Question: the scheme is recreated from the question's scale, and the
     * flag is read from its slider setting.
     */
    public ScaleQuestion(Question question) {
        super(question);
        this.range = EvalScheme.create(question.getScale());
        this.randomOrder = question.isUseSlider();
    }

    public final EvalScheme defaultCodePlanText() {
        return this.range;
    }


    /**
     * An equal scheme changes nothing. Otherwise the active range view is refreshed and the
     * question is marked changed.
     */
    public final void setRange(EvalScheme qq) {
        if (!range.equals(qq)) {
            range = qq;
            AnswerRangeView2.refreshActive();
            markChanged();
        }
    }


    @Override
    public final Question findChild(StoredQuestionBlock questionBlock, int num) {
        // neue Frage erstellen
        final ScaleQuestion apiScaleQuestion = this;
        // With no range, the error is logged and the record is created with a null scale.
        AnswerRange range2 = null;
        EvalScheme range1 = apiScaleQuestion.range;
        if (range1 == null) {
            log.error("Question #" + apiScaleQuestion.getDbId() + " does not have a range.");
        } else {
            range2 = range1.toRecord();
        }

        final Question question = Question.createScaled(apiScaleQuestion.getQuestionText(),
                range2, questionBlock, Integer.valueOf(num),
                Boolean.valueOf(apiScaleQuestion.isMultiline()), Boolean.valueOf(apiScaleQuestion.isRequired()),
                Boolean.valueOf(apiScaleQuestion.randomOrder), apiScaleQuestion.getPoints());

        // No scale sync is needed, because the record was just created from this range.
        attach(question, false);
        return question;
    }


    @Override
    public final void attachChild(Question child) {
        // Existing records have their scale checked against the current range.
        attach(child, true);
    }


    private void attach(Question question, boolean syncScale) {
        super.attachChild(question);
        final ScaleQuestion apiScaleQuestion = this;
        AnswerRange oldScale;
        EvalScheme currentRange;
        if (syncScale) {
            oldScale = question.getScale();
            currentRange = apiScaleQuestion.range;
            if (currentRange == null) {
                ScaleQuestion.log.error("Question #" + apiScaleQuestion.getDbId() + " does not have a range.");
            } else if (!currentRange.matches(oldScale)) {
                question.setScale(currentRange.toRecord());
                question.finish();
                if ((oldScale != null) && (oldScale.canDelete())) {
                    oldScale.delete();
                }
            }
        }
        // Runs whether or not a sync happened, so the record's slider setting always follows
        // randomOrder.
        question.setUseSlider(apiScaleQuestion.randomOrder);
    }


    @Override
    public final boolean isSupported() {
        return true;
    }


    @Override
    public final QuestionBlockType getDescriptor() {
        return QuestionBlockType.SCALED;
    }


    @Override
    public final boolean needsExtraHandling() {
        return true;
    }

    public final boolean isRandomOrder() {
        return this.randomOrder;
    }


    public final void setRandomOrder(boolean randomOrder) {
        final ScaleQuestion apiScaleQuestion = this;
        apiScaleQuestion.randomOrder = randomOrder;
        apiScaleQuestion.markChanged();
    }


    @Override
    public final int getKind() {
        // Reports the step count of the current scale.
        return this.range.getSteps();
    }

    @Override
    public final ScaleQuestion getEditor() {
        return this;
    }


    @Override
    public final boolean isLocked() {
        return true;
    }


    @Override
    public final CatalogItem createChild(String idBase, AbstractQuestionBlock ownerBlock) {
        final AbstractQuestionBlock block = ownerBlock;
        final String seed = idBase;
        final ScaleQuestion apiScaleQuestion = this;
        // The name joins idBase and the question text through Stuff.joinLimited with a limit of
        // 30000.
        final String name = Stuff.joinLimited(seed, apiScaleQuestion.getQuestionText(), 30000);
        // The copy receives the same EvalScheme object and the same flags as this question.
        final ScaleQuestion copy = new ScaleQuestion(null,
                name, apiScaleQuestion.range, apiScaleQuestion.randomOrder,
                apiScaleQuestion.isRequired(), apiScaleQuestion.isMultiline(), apiScaleQuestion.hasAnswerSheetFlag(),
                apiScaleQuestion.getSolutionText(), apiScaleQuestion.getSampleText());
        copy.setParentLink(block);
        copy.setAnswerAreaSettings(apiScaleQuestion.answerAreaSettings);
        // Set after construction because the constructor resets points to 1.
        copy.setPoints(apiScaleQuestion.points);
        return copy;
    }
}
