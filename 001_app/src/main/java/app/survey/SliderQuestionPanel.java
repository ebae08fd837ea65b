/*
 * Editor for scaled questions built on QuestionEditor. It adds a disabled shared combo box that
 * shows the question's answer range in an "Antwortbereich" row. Showing a question loads it into
 * the base editor and selects its default code-plan text in that box. Selecting a question lets
 * the base editor handle it and then notifies with the question and its parent. The
 * AbstractQuestion and CatalogItem entry points all route into these two private helpers after
 * casting to ScaleQuestion.
 */
package app.survey;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class SliderQuestionPanel extends QuestionEditor {
    
    /*********************************************************************
     * public api
     *********************************************************************/
    
    static {
        Logger.getLogger(SliderQuestionPanel.class);
    }
    
    public SliderQuestionPanel(boolean aDirtyFlag, boolean initialized) {
        super(aDirtyFlag, false, false);
    }
    
    /*********************************************************************
     * implementation
     *********************************************************************/
    
    private SharedComboBox answerPanel;
    
    /**
     * answerPanel is created in initComponents, so that must run before any question is shown.
     */
    private void loadSliderQuestion(final ScaleQuestion sliderQuestion) {
        super.showQuestion(sliderQuestion);
        SharedComboBox.refreshAll();
        answerPanel.selectQuietly(sliderQuestion.defaultCodePlanText());
        // The box only displays the range; it is disabled again after every load.
        answerPanel.setEnabled(false);   
        answerPanel.fitWidth();
    }
    
    public final void initComponents() {
        super.initComponents();
        // Created with no change notifier, so the box never reports edits.
        answerPanel = SharedComboBox.create((ChangeNotifier) null);
        answerPanel.setEnabled(false);
    }

    protected final void addHeader(final JPanel aRowAdder) {
        super.addHeader(aRowAdder);
        addTextRow(aRowAdder, "Antwortbereich");
        aRowAdder.add(answerPanel, fieldConstraints);
    }

    protected final ImageIcon getIcon() {
        return QuestionBlockType.SCALED.getIcon();
    }

    public final String getTypeLabel() {
        return QuestionBlockType.SCALED.getLabel();
    }

    /**
     * The box width is refit after every refresh of the shared entries.
     */
    public final void refreshFields() {
        super.refreshFields();
        SharedComboBox.refreshAll();
        answerPanel.fitWidth();
    }

    private void selectSliderQuestion(final ScaleQuestion sliderQuestion) {
        super.onQuestionSelected(sliderQuestion);
        // Runs after the base editor has handled the selection, passing the parent along with the
        // question.
        notifyChange(sliderQuestion, sliderQuestion.getParent());
    }
    
    public final void setInitialized(final boolean aInitFlag) {
        super.setInitialized(aInitFlag);
        // the answer range is never editable
        answerPanel.setEnabled(false);
    }
    
    public final void clearFields() {
        super.clearFields();
    }

    /**
     * The argument must be a ScaleQuestion, otherwise the cast throws ClassCastException.
     */
    public final void onQuestionSelected(final AbstractQuestion aQuestion) {
        selectSliderQuestion((ScaleQuestion) aQuestion);
    }
    
    public final void showQuestion(final AbstractQuestion aQuestion) {
        // Same cast rule as onQuestionSelected: anything other than a ScaleQuestion throws
        // ClassCastException.
        loadSliderQuestion((ScaleQuestion) aQuestion);
    }
    
    protected final StringBuilder describeProperties(final AbstractQuestion aQuestion) {
        final ScaleQuestion lChecked = (ScaleQuestion) aQuestion;
        final StringBuilder lResult = super.describeProperties(lChecked);
        // The slider note is added only when the random-order flag is set. It is separated by
        // <br/> only if earlier text exists.
        if(lChecked.isRandomOrder()) {
            if(lResult.length()>0) {
                lResult.append("<br/>");
            }
            appendText(lResult, "Für diese Frage wird im Portal ein Schieberegler angezeigt.");
        }
        return lResult;
    }
    
    /*********************************************************************
     * QuestionEditor implementation
     *********************************************************************/
    
    public final void bindModel(final CatalogItem aQuestion) {
        selectSliderQuestion((ScaleQuestion) aQuestion);
    }
    
    public final void setModel(final CatalogItem aQuestion) {
        loadSliderQuestion((ScaleQuestion) aQuestion);
    }
    
    /**
     * This editor never creates a new question, so the result is always null.
     */
    public final CatalogItem createModel() {
        return null;
    }
}
