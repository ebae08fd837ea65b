/*
 * Editor that moves a MultipleChoiceQuestion to and from Swing fields: loadQuestion and setModel
 * fill them, saveQuestion and bindModel write them back, createModel builds a new question, and
 * getTitle reports missing input. Save, create and getTitle take the options from getOptions, so
 * blank and repeated lines never reach the model. Two controls depend on others: the multiple box
 * needs at least two options, and the refusal text needs the refusal box. initComponents must run
 * before addHeader, load, save or create, because they use the fields it creates.
 */
package app.survey;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Editor for multiple-choice questions: the options (one per line), whether several may be
 * chosen, an "other" option with free text and a refusal option.
 */
public class MultipleChoicePanel extends AbstractQuestionEditor {

    private UndoableTextArea optionsArea;

    private JScrollPane optionsPane;

    private ListenerCheckBox multipleBox;

    private ValidatingTextField otherField;

    private ListenerCheckBox denialBox;

    private ValidatingTextField denialField;

    public MultipleChoicePanel(final boolean useLocalData, final boolean creating, final boolean readOnly) {
        super(useLocalData, creating, readOnly);
    }

    @Override
    public final void initComponents() {
        super.initComponents();
        optionsArea = UiFactory.createUndoableTextArea(5, 20, 30000, selfEditor);
        optionsArea.getDocument().addDocumentListener(new TextChangeHandler(this));
        optionsPane = createScrollPane(optionsArea);
        multipleBox = new ListenerCheckBox(selfEditor);
        otherField = UiFactory.createValidatingTextField(20, 200, selfEditor);
        denialBox = new ListenerCheckBox(selfEditor);
        denialBox.addItemListener(new ItemStateHandler(this));
        denialField = UiFactory.createValidatingTextField(20, 200, selfEditor);
    }

    @Override
    protected final void addHeader(final JPanel panel) {
        super.addHeader(panel);
        addTextRow(panel, "Antworten (eine pro Zeile)");
        addScrollPane(panel, optionsPane);
        addTextRow(panel, "Mehrfachnennung");
        panel.add(multipleBox, fieldConstraints);
        addTextRow(panel, "Sonstiges-Antwort");
        panel.add(otherField, fieldConstraints);
        addTextRow(panel, "Antwortverweigerung");
        panel.add(denialBox, fieldConstraints);
        addTextRow(panel, "Text der Verweigerung");
        panel.add(denialField, fieldConstraints);
    }

    /**
     * Several answers can only be allowed when there are at least two options.
     */
    final void updateMultipleAllowedState() {
        // Counts distinct non-blank lines: "Ja\n ja \nJa\n\n" gives ["Ja", "ja"], size 2, so the
        // box is enabled; "Ja\nJa" gives one option and clears the box.
        boolean possible = getOptions().size() > 1;
        multipleBox.setEnabled(possible && !isReadOnly());
        if (!possible) {
            multipleBox.setSelected(false);
        }
    }

    /**
     * The refusal text is only edited while the refusal option is on.
     */
    final void updateDenialAnswerState() {
        denialField.setEnabled(denialBox.isSelected() && !isReadOnly());
    }

    private List getOptions() {
        List options = new Vector();
        // Splits on "\n" only; trim also removes a trailing "\r", and options keep the order of
        // their first occurrence.
        String[] lines = optionsArea.getText().split("\n");
        for (int i = 0; i < lines.length; i++) {
            String option = lines[i].trim();
            if (option.length() > 0 && !options.contains(option)) {
                options.add(option);
            }
        }
        return options;
    }

    private static String textOrNull(final ValidatingTextField field) {
        String text = field.getText();
        // Blank or null input becomes null, so an empty field stores no extra option instead of an
        // empty string.
        return text == null || text.trim().length() == 0 ? null : text.trim();
    }

    private void loadQuestion(final MultipleChoiceQuestion question) {
        super.loadQuestion(question);
        // Field writes are bracketed by disableUpdates and enableUpdates, and both state updates
        // run before enableUpdates, so the dependent controls match the loaded data.
        disableUpdates();
        StringBuilder text = new StringBuilder();
        for (Object option : question.getOptions()) {
            if (text.length() > 0) {
                text.append("\n");
            }
            text.append(option);
        }
        optionsArea.setText(text.toString());
        multipleBox.setSelected(question.isAllowMultiple());
        otherField.setText(question.getExtraOptionA());
        // The refusal box reflects whether the question has a refusal text at all.
        denialBox.setSelected(question.getExtraOptionB() != null);
        denialField.setText(question.getExtraOptionB());
        updateMultipleAllowedState();
        updateDenialAnswerState();
        enableUpdates();
    }

    private void saveQuestion(final MultipleChoiceQuestion question) {
        super.saveQuestion(question);
        List options = getOptions();
        // Options that stay keep their values; new ones get their position.
        for (int i = 0; i < options.size(); i++) {
            String option = (String) options.get(i);
            // Example: stored options [A, B] and text "B\nC": B is present and keeps its value, C
            // is new at index 1 and gets 2; values are set before setOptions replaces the list.
            if (!question.getOptions().contains(option)) {
                question.setOptionValue(option, Integer.valueOf(i + 1));
            }
        }
        question.setOptions(options);
        question.setAllowMultiple(multipleBox.isSelected());
        question.setExtraOptionA(textOrNull(otherField));
        // An unchecked refusal box drops the refusal text even if the field still holds some.
        question.setExtraOptionB(denialBox.isSelected() ? textOrNull(denialField) : null);
    }

    @Override
    public final void loadQuestion(final AbstractQuestion question) {
        loadQuestion((MultipleChoiceQuestion) question);
    }

    @Override
    public final void saveQuestion(final AbstractQuestion question) {
        saveQuestion((MultipleChoiceQuestion) question);
    }

    @Override
    public final void bindModel(final CatalogItem item) {
        // bindModel writes the fields into the given item; setModel below reads the item into the
        // fields.
        saveQuestion((MultipleChoiceQuestion) item);
    }

    @Override
    public final void setModel(final CatalogItem item) {
        loadQuestion((MultipleChoiceQuestion) item);
    }

    @Override
    public final String getTitle() {
        String result = super.getTitle();
        // A message from the superclass comes first, and the missing-options message only appears
        // when it reports none; NewQuestionDialog.canSubmit shows any non-null result and refuses
        // OK.
        if (result == null && getOptions().isEmpty()) {
            result = "Bitte mindestens eine Antwort eingeben.";
        }
        return result;
    }

    @Override
    public final void refreshFields() {
        super.refreshFields();
        disableUpdates();
        // Resets to an empty question; the following state updates then disable the multiple box
        // (no options) and the refusal field (box unchecked).
        optionsArea.setText(null);
        multipleBox.setSelected(false);
        otherField.setText(null);
        denialBox.setSelected(false);
        denialField.setText(null);
        updateMultipleAllowedState();
        updateDenialAnswerState();
        enableUpdates();
    }

    @Override
    public final void clearFields() {
    }

    @Override
    public final void setInitialized(final boolean initialized) {
        super.setInitialized(initialized);
        optionsArea.setEditable(initialized);
        otherField.setEditable(initialized);
        denialBox.setEnabled(initialized);
        // Enabling still follows the dependent rules: the multiple box needs two options and the
        // refusal field a checked refusal box.
        multipleBox.setEnabled(initialized && getOptions().size() > 1);
        denialField.setEnabled(initialized && denialBox.isSelected());
    }

    @Override
    protected final ImageIcon getIcon() {
        return QuestionBlockType.MCHOICE.getIcon();
    }

    @Override
    public final String getTypeLabel() {
        return QuestionBlockType.MCHOICE.getLabel();
    }

    /**
     * Builds a new question from the current field values, the options valued by position.
     */
    @Override
    public final CatalogItem createModel() {
        List options = getOptions();
        HashMap values = new HashMap();
        for (int i = 0; i < options.size(); i++) {
            // Positions are 1-based: options ["Ja", "Nein"] give Ja=1 and Nein=2, the same
            // numbering saveQuestion uses for new options.
            values.put(options.get(i), Integer.valueOf(i + 1));
        }
        // Options go into a fresh ArrayList, so the question does not share the list returned by
        // getOptions.
        return new MultipleChoiceQuestion(null, getQuestionText(), new ArrayList(options), values,
                textOrNull(otherField), denialBox.isSelected() ? textOrNull(denialField) : null,
                isMandatorySelected(), isTutorialSelected(), multipleBox.isSelected(), isFixedPosSelected(),
                null, null);
    }
}
