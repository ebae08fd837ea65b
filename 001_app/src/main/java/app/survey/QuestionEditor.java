/*
 * Question editor that adds a question-number field and a text-alignment box to the header of the
 * base panel. initComponents creates both controls, so it must run before the header is built or a
 * question is shown. setModel fills the controls from a question, and bindModel writes them back
 * into it.
 */
package app.survey;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Defines an editor for a single question.
 */
public abstract class QuestionEditor extends AbstractQuestionPanel {
    static {
        Logger.getLogger(QuestionEditor.class);
    }

    private DefaultComboBox alignmentBox;
    private ValidatingTextField numberField;

    protected QuestionEditor(boolean styleAvailable, boolean importedStyle, boolean isTemplate) {
        super(styleAvailable, importedStyle, false);
    }

    @Override
    public void initComponents() {
        super.initComponents();
        alignmentBox = UiFactory.createAlignmentComboBox(selfEditor);
        numberField = UiFactory.createValidatingTextField(20, 10, selfEditor);
    }

    @Override
    protected void addHeader(JPanel panel) {
        super.addHeader(panel);
        addTextRow(panel, "Fragennummer");
        panel.add(numberField, fieldConstraints);
        addTextRow(panel, "Textausrichtung");
        panel.add(alignmentBox, fieldConstraints);
    }

    @Override
    public void showQuestion(AbstractQuestion question) {
        super.showQuestion(question);
        // The two fields are filled between disableUpdates and enableUpdates, after the base class
        // has shown the question.
        disableUpdates();
        numberField.setText(question.getExtraText());
        alignmentBox.selectItem(question.getCatalogLayout(), question.getAnswerAreaSettings());
        enableUpdates();
    }

    @Override
    public void setInitialized(boolean enabled) {
        super.setInitialized(enabled);
        alignmentBox.setEnabled(enabled);
        numberField.setEditable(enabled);
    }

    @Override
    public void onQuestionSelected(AbstractQuestion question) {
        super.onQuestionSelected(question);
        String spec = numberField.getText();
        // A blank number is stored as null, e.g. "   " trims to length 0 and clears the extra
        // text; any other text is kept untrimmed.
        if(spec != null && spec.trim().length() == 0) {
            spec = null;
        }
        question.setExtraText(spec);
        // The alignment box value must be a TextAlignment, or the cast throws.
        question.setAnswerAreaSettings((TextAlignment) alignmentBox.getValue());
    }

    @Override
    public void clearFields() {
        super.clearFields();
        numberField.commitIfChanged();
    }

    @Override
    public void bindModel(CatalogItem questionBox) {
        // Both bind and set cast the item, so any item passed must be an AbstractQuestion.
        onQuestionSelected((AbstractQuestion) questionBox);
    }

    @Override
    public void setModel(CatalogItem questionBox) {
        showQuestion((AbstractQuestion) questionBox);
    }
}
