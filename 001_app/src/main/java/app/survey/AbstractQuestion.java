/*
 * Models one editable question of a catalog and maps its fields to and from a persisted Question.
 * The Question-based constructor reads them, attachChild writes the same set back, and each setter
 * calls setModified so the change is tracked. The code plan text is kept as null whenever it is
 * blank or matches the default, which is derived from the database id, so getCodePlanText can fall
 * back to that default. isSupported returns false here and can be overridden by subclasses. It
 * decides whether the question takes part in block bookkeeping on catalog change, detach, attach
 * and refresh checks, and whether it is available when mode bit 8 is set.
 */
package app.survey;

import de.talvano.common.Stuff;

import java.util.List;

import org.apache.log4j.Logger;

public abstract class AbstractQuestion extends CatalogItem {

    private String questionText;
    boolean required;
    boolean multiline;
    /**
     * Nullable; stays null unless it is set through the Question constructor or setPoints.
     */
    Integer points;
    /**
     * Holds only a custom code plan value; null means the default from defaultCodePlanText
     * applies.
     */
    private String codePlanText;
    boolean hasAnswerSheet;
    private String comment;
    private String hint;
    TextAlignment answerAreaSettings;
    private static final Logger log = Logger.getLogger(AbstractQuestion.class);
    private String solutionText;
    private String sampleText;
    private String extraText;

    /**
     * Builds a question from explicit values; points, code plan, comment, hint, layout and extra
     * text stay null.
     */
    protected AbstractQuestion(Integer dbId, String questionText, boolean required, boolean multiline, boolean hasAnswerSheet, String solutionText, String sampleText) {
        super(dbId);
        this.questionText = questionText;
        this.required = required;
        this.multiline = multiline;
        this.hasAnswerSheet = hasAnswerSheet;
        this.solutionText = solutionText;
        this.sampleText = sampleText;
    }

    /**
     * Reads the stored Question, where several fields come from differently named properties
     * (multiline from isTutor, hasAnswerSheet from isFixedInPermutation, hint from getImsScoring,
     * solutionText from getNoteLabel); attachChild writes them back to the same properties.
     */
    protected AbstractQuestion(Question bq) {
        super(bq.getId());
        questionText = bq.getText();
        required = bq.isCompulsory();
        multiline = bq.isTutor();
        points = bq.getWeight();
        String cp;
        // Example: with id 42 the default is fr_42, so a stored value of " fr_42 " trims to a
        // match and is kept as null, while "abc" is kept; null or whitespace-only values also
        // become null.
        if (((cp = bq.getCodeplanValue()) != null) && (cp.trim().length() != 0)&&(!Messages.equalsLocalized(cp.trim(),defaultCodePlanText()))) {
            codePlanText = cp;
        } else {
            codePlanText = null;
        }
        hasAnswerSheet = bq.isFixedInPermutation();
        comment = bq.getExternalId();
        hint = bq.getImsScoring();
        answerAreaSettings = bq.getPaperAlignment();
        solutionText = bq.getNoteLabel();
        sampleText = bq.getNote();
        extraText = bq.getQuestionNumberPaper();
    }

    public final String getQuestionText() {
        return questionText;
    }

    @Override
    public final String getTitle() {
        return Stuff.orDefault(questionText, Messages.getMessage("dquestion.noquestiontext",new Object[0]));
    }

    public final void setQuestionText(String questionText) {
        this.questionText = questionText;
        setModified();
    }

    @Override
    public String toString() {
        return questionText;
    }

    @Override
    public final boolean isReady() {
        return false;
    }

    public final boolean isRequired() {
        return required;
    }

    public final void setRequired(boolean required) {
        this.required = required;
        setModified();
    }

    public final boolean isMultiline() {
        return multiline;
    }

    public final void setMultiline(boolean multiline) {
        this.multiline = multiline;
        setModified();
    }

    public final Integer getPoints() {
        return points;
    }

    public final void setPoints(Integer points) {
        this.points = points;
        setModified();
    }

    public final boolean hasAnswerSheetFlag() {
        return hasAnswerSheet;
    }

    public final void setHasAnswerSheet(boolean hasAnswerSheet) {
        this.hasAnswerSheet = hasAnswerSheet;
        setModified();
    }

    /**
     * Compares field by field: both objects must have the same runtime class and pass
     * super.sameAs, the three flags are compared directly, texts with Messages.equalsLocalized,
     * and the nullable alignment and points with a null-aware equals. includingIds is only passed
     * on to the superclass.
     */
    @Override
    public boolean sameAs(Object o, boolean includingIds) {
        if (this == o) {
            return true;
        }
        if ((o != null) && (getClass() == o.getClass())) {
            if (!super.sameAs(o, includingIds)) {
                return false;
            }
            AbstractQuestion q;
            if (required != (q = (AbstractQuestion) o).required) {
                return false;
            }
            if (multiline != q.multiline) {
                return false;
            }
            if (hasAnswerSheet != q.hasAnswerSheet) {
                return false;
            }
            if (!Messages.equalsLocalized(questionText, q.questionText)) {
                return false;
            }
            if (!Messages.equalsLocalized(hint, q.hint)) {
                return false;
            }
            if (answerAreaSettings != null ? !answerAreaSettings.equals(q.answerAreaSettings) : q.answerAreaSettings != null) {
                return false;
            }
            if (points != null ? !points.equals(q.points) : q.points != null) {
                return false;
            }
            if (!Messages.equalsLocalized(sampleText,q.sampleText)) {
                return false;
            }
            if (!Messages.equalsLocalized(extraText,q.extraText)) {
                return false;
            }
            if (!Messages.equalsLocalized(solutionText,q.solutionText)) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Returns false here; a subclass that overrides it switches on the block handling in
     * needsRefresh, onCatalogChanged, onDetach, attachTo and isAvailable.
     */
    public boolean isSupported() {
        return false;
    }

    @Override
    protected final boolean needsRefresh() {
        return isSupported();
    }

    /**
     * Runs only for supported questions and removes the question from the blocks of the catalog it
     * is leaving, not the new one.
     */
    @Override
    protected final void onCatalogChanged(QuestionCatalogModel oldCatalog, QuestionCatalogModel newCatalog) {
        if (!isSupported()) {
            return;
        }
        this.removeFromBlocks(oldCatalog);
    }

    /**
     * Removes this question from every block of c whose notifyChange() returns false; blocks
     * returning true keep it.
     */
    protected final void removeFromBlocks(QuestionCatalogModel c) {
        for (Indicator b : (List<Indicator>) c.getQuestionBlocks()) {
            if (!b.notifyChange()) {
                b.removeChild(this, false, true);
            }
        }
    }

    /**
     * For each block of the current catalog that contains this question, removes it and adds it
     * back with the same flags; unsupported questions return at once.
     */
    @Override
    public final void onDetach() {
        if (!isSupported()) {
            return;
        }
        QuestionCatalogModel cat = getCatalog();
        for (Indicator b : (List<Indicator>) cat.getQuestionBlocks()) {
            if (b.containsChild(this)) {
                b.removeChild(this, false, true, false);
                b.addChild(this, false, true, false);
            }
        }
    }

    /**
     * Writes the fields into q through the same property mapping the Question-based constructor
     * reads; codePlanText goes out as stored, so null is written while the default applies.
     */
    @Override
    public void attachChild(Question q) {
        q.setText(questionText);
        q.setWeight(points);
        q.setCompulsory(required);
        q.setTutor(multiline);
        q.setCodeplanValue(codePlanText);
        q.setFixedInPermutation(hasAnswerSheet);
        q.setImsScoring(hint);
        q.setExternalId(comment);
        q.setPaperAlignment(answerAreaSettings);
        q.setNoteLabel(solutionText);
        q.setNote(sampleText);
        q.setQuestionNumberPaper(extraText);
    }

    /**
     * Does nothing without a database id or when no stored Question with that id exists; otherwise
     * loads that Question and deletes it.
     */
    @Override
    public final void refresh() {
        if ((this.getDbId() == null) || (!Question.existsById(this.getDbId().intValue()))) {
            return;
        }
        Question existing = Question.loadFromDatabase(getDbId());
        existing.delete();
    }

    public int getKind() {
        return 0;
    }

    public boolean needsExtraHandling() {
        return false;
    }

    /**
     * Tests bit value 8 of mode: mode 9 gives 9 & 8 = 8, so the result is isSupported(); mode 4
     * gives 0, so the question is available.
     */
    @Override
    public boolean isAvailable(int mode) {
        if ((mode & 8) != 0) {
            return isSupported();
        }
        return true;
    }

    /**
     * Follows the same rule as the constructor: null, blank or default-equal text is stored as
     * null, and setModified is called in every case.
     */
    public final void setCodePlanText(String text) {
        if ((text != null) && (!text.trim().isEmpty()) && (!Messages.equalsLocalized(text.trim(), defaultCodePlanText()))) {
            codePlanText = text;
        } else {
            codePlanText = null;
        }
        setModified();
    }

    /**
     * True while no custom text is stored or no database id exists yet, even when custom text was
     * set before the first save.
     */
    public final boolean usesDefaultCodePlan() {
        if ((codePlanText == null) || (getDbId() == null)) {
            return true;
        }
        return false;
    }

    /**
     * Never returns null: without custom text it yields the default, for example fr_42 for id 42.
     */
    public final String getCodePlanText() {
        if (codePlanText == null) {
            return defaultCodePlanText();
        } else {
            return codePlanText;
        }
    }

    /**
     * Before the item has a database id this is a localized placeholder message; afterwards it is
     * fr_ followed by the id.
     */
    private String defaultCodePlanText() {
        if (getDbId() == null) {
            return Messages.getMessage("dquestion.nocodeplanvalueyet",new Object[0]);
        } else {
            return "fr_" + getDbId();
        }
    }

    /** Number of answers to choose from: the options of a choice, the steps of a scale, else 0. */
    public final int getAnswerCount() {
        if (hasSubModel()) {
            return getSubModel().getOptions().size();
        }
        return getEditor() == null ? 0 : getEditor().defaultCodePlanText().getSteps();
    }

    @Override
    public final AbstractQuestion getDisplayModel() {
        return this;
    }

    @Override
    public final boolean isPrintable() {
        return true;
    }

    public final TextAlignment getAnswerAreaSettings() {
        return answerAreaSettings;
    }

    public final TextAlignment getCatalogLayout() {
        return getCatalog().getLayoutOrDefault();
    }

    public final void setAnswerAreaSettings(TextAlignment pap) {
        this.setModified();
        this.answerAreaSettings = pap;
    }

    @Override
    public final void remove() {
        removeFromBlocks(getCatalog());
        super.remove();
    }

    /**
     * After the superclass attach, supported questions make the catalog rebuild its other
     * questions, and questions needing extra handling send event code 16 with no arguments to the
     * catalog's listener.
     */
    @Override
    protected void attachTo(AbstractQuestionBlock b) {
        super.attachTo(b);
        if (isSupported()) {
            getCatalog().rebuildOtherQuestions();
        }
        if (needsExtraHandling()) {
            getCatalog().notifySingleListener(getCatalog(), null, 16, new Integer[0]);
        }
    }


    public final String getSolutionText() {
        return solutionText;
    }

    public final String getSampleText() {
        return sampleText;
    }

    public final void setSolutionText(String solutionText) {
        this.solutionText = solutionText;
        this.setModified();
    }

    public final void setSampleText(String sampleText) {
        this.sampleText = sampleText;
        this.setModified();
    }

    public final void setExtraText(String extraText) {
        this.extraText = extraText;
        this.setModified();
    }

    public final String getExtraText() {
        return extraText;
    }
}
