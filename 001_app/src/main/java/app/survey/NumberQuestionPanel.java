/*
 * Edits a number question. initComponents creates the min, max, digit-count, training, refusal and
 * format fields; applyAnswer fills them from a NumberQuestion, storeAnswer and createModel read
 * them back, and getTitle validates them. Every other method dereferences those fields, so
 * initComponents must run first. Programmatic changes sit between disableUpdates and
 * enableUpdates, and updateFormatState and syncDigitCount save and restore listenersEnabled so
 * they can run inside such a block. A non-blank format locks min, max and digit count and replaces
 * the range checks.
 */
package app.survey;

import de.talvano.common.Stuff;
import de.talvano.zensus.Initializer;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Editor f\u00fcr eine Zahl-Frage mit Minimal- und Maximalwert, Stellenzahl, Format, Verweigerungs-Antwort und Trainingsoption.
 */
public class NumberQuestionPanel extends AbstractQuestionEditor {

    @SuppressWarnings("unused")
    private static final Logger logger = Logger.getLogger(NumberQuestionPanel.class);
    SpinnerField digitSpinner;
    IntegerField maxField;
    private IntegerField minField;
    /**
     * Taken from Stuff.maxNumberWithDigits(7); it bounds both integer fields, is the cap getTitle
     * enforces and is the max forced in while a format is set.
     */
    private static int maxValue = Stuff.maxNumberWithDigits(7);
    private AutoWidthComboBox trainingChoice;
    private ValidatingTextField refusalField;
    private ValidatingTextField formatField;

    public NumberQuestionPanel(boolean forPreview, boolean allowChanges, boolean isNew) {
        super(forPreview, allowChanges, isNew);
    }

    /**
     * Filled with updates off so the listeners on the max and format fields do not fire for each
     * value; the digit count is derived from the max value rather than read from the question.
     */
    private void applyAnswer(NumberQuestion answer) {
        super.loadQuestion(answer);
        disableUpdates();
        minField.setIntValue(answer.getMinValue());
        maxField.setIntValue(answer.getMaxValue());
        trainingChoice.setSelectedItem(answer.getTrainingDigit());
        digitSpinner.setIntValue(Stuff.countDigits(answer.getMaxValue()));
        formatField.setText(answer.getFormat());
        refusalField.setText(answer.getRefusalAnswer());
        // Runs before enableUpdates; it restores the flag it found, so updates stay off until the
        // next line.
        updateFormatState();
        enableUpdates();
    }


    /**
     * Returns the first validation message, or null. Without a format, a new question reports range
     * errors; otherwise the fields are corrected in place and selfEditor is notified once.
     */
    @Override
    public final String getTitle() {
        // Messages from the common fields take precedence over the number-specific checks.
        String result = super.getTitle();
        if (result != null) {
            return result;
        }
        boolean isChanged = false;
        String formatText = getFormatText();
        // With a format, only the format text is validated and min and max are not looked at.
        if (formatText != null) {
            result = Stuff.validateFormat(formatText, 9, 7);
            if (result != null) {
                return result;
            }
        } else {
            int maxNumber = maxField.getIntValue();
            // When editing an existing question, a max above maxValue is clamped instead of
            // reported, and maxNumber follows so the next check uses the clamped value.
            if (maxNumber > maxValue) {
                if (creating) {
                    return "Der Maximalwert darf h\u00f6chstens " + maxValue + " sein";
                } else {
                    disableUpdates();
                    isChanged = true;
                    maxField.setIntValue(maxValue);
                    maxNumber = maxValue;
                    enableUpdates();
                }
            }
            // When editing, min 5 and max 5 become min 4; min 3 and max 0 become max 4, since max
            // - 1 would be negative.
            if (minField.getIntValue() >= maxNumber) {
                if (creating) {
                    return "Der Minimal- muss kleiner als der Maximalwert sein.";
                } else {
                    disableUpdates();
                    isChanged = true;
                    if (maxNumber <= 0) {
                        maxField.setIntValue(1 + minField.getIntValue());
                    } else {
                        minField.setIntValue(maxNumber - 1);
                    }
                    enableUpdates();
                }
            }
        }
        // selfEditor may be null; it hears of the corrections once, after both checks, and only if
        // a field was changed.
        if (selfEditor != null && isChanged) {
            selfEditor.onChange();
        }
        return null;
    }


    /**
     * Liefert das Icon f\u00fcr diese Seite des Editors.
     */
    @Override
    protected final ImageIcon getIcon() {
        return QuestionBlockType.NUMBER.getIcon();
    }

    /**
     * Liefert das Fragetyp-Label f\u00fcr diese Seite des Editors.
     */
    @Override
    public final String getTypeLabel() {
        return QuestionBlockType.NUMBER.getLabel();
    }

    @Override
    public final void initComponents() {
        // The fields exist only after this call, so no other method of this panel may run before
        // it.
        super.initComponents();
        minField = new IntegerField(20, 0, maxValue, selfEditor);
        maxField = new IntegerField(20, 0, maxValue, selfEditor);
        //für Auto-Anpassung der Stellenzahl an maximum.
        maxField.getDocument().addDocumentListener(new DigitCountDocumentListener(this));
        digitSpinner = new SpinnerField(1, 7, 1, selfEditor);
        digitSpinner.addChangeListener(new SpinnerChangeListener(this));
        trainingChoice = UiFactory.createAutoWidthComboBox(selfEditor);
        trainingChoice.setItems(ClassifiedDigit.getSelectable());
        refusalField = UiFactory.createValidatingTextField(20, 100, selfEditor);
        formatField = UiFactory.createValidatingTextField(20, selfEditor);
        //für Auto-Anpassung des max-Wertes bei Format-Eintrag
        formatField.getDocument().addDocumentListener(new FormatDocumentListener(this));
    }

    /**
     * Trims but keeps an empty string, unlike getFormatText, which turns blank text into null.
     */
    private String getRefusalText() {
        String result = refusalField.getText();
        if (result != null) {
            result = result.trim();
        }
        return result;
    }

    /**
     * Liefert den getrimmten Format-Text oder null, wenn keiner angegeben ist.
     */
    private String getFormatText() {
        String result = formatField.getText();
        if (result != null) {
            result = result.trim();
            // Blank format text counts as no format, which both getTitle and updateFormatState
            // rely on.
            if (result.isEmpty()) {
                result = null;
            }
        }
        return result;
    }


    @Override
    public final void refreshFields() {
        // Resets to min 0, max 0 and one digit with updates off; that pair fails getTitle's
        // min-below-max check, and when editing getTitle raises max to 1.
        disableUpdates();
        super.refreshFields();
        minField.setIntValue(0);
        maxField.setIntValue(0);
        digitSpinner.setIntValue(1);
        trainingChoice.setSelectedItem(ClassifiedDigit.NOT_CLASSIFIED);
        formatField.setText(null);
        refusalField.setText(null);
        updateFormatState();
        enableUpdates();
    }

    @Override
    protected final void addHeader(JPanel buttonPanel) {
        super.addHeader(buttonPanel);
        // Min, max, digit count and format are left out in read-only mode, the digit count also
        // needs the NUMBER_RECOGNITION feature, and the training choice shows only in expert mode;
        // storeAnswer still reads every field either way.
        if (!isReadOnly()) {
            addTextRow(buttonPanel, "Minimalwert");
            buttonPanel.add(minField, fieldConstraints);
            addTextRow(buttonPanel, "Maximalwert");
            buttonPanel.add(maxField, fieldConstraints);
            if (Initializer.isFeatureEnabled(FeatureFlag.NUMBER_RECOGNITION)) {
                addTextRow(buttonPanel, "Anzahl der Stellen");
                buttonPanel.add(digitSpinner.getSpinner(), fieldConstraints);
            }
        }
        addTextRow(buttonPanel, "Verweigerungs-Antwort");
        buttonPanel.add(refusalField, fieldConstraints);
        if (!isReadOnly()) {
            addTextRowWithButton(buttonPanel, "Format", UiFactory.createButton("Hilfe zum Format",
                    "<html>Wenn Sie wollen, dass die Frage ein besonders Format hat,<br>k\u00f6nnen Sie dieses hier angeben.<br>TODO</html>"));
            buttonPanel.add(formatField, fieldConstraints);
        }
        if (MainFrame.isExpertModeActive()) {
            addTextRow(buttonPanel, "Trainingsfrage f\u00fcr");
            buttonPanel.add(trainingChoice, fieldConstraints);
        }
    }

    @Override
    public final void setInitialized(boolean isInit) {
        // Unlike updateFormatState, this does not consult the format text when making min, max and
        // digit count editable.
        super.setInitialized(isInit);
        minField.setEditable(isInit);
        maxField.setEditable(isInit);
        digitSpinner.setEnabled(isInit);
        trainingChoice.setEnabled(isInit);
        formatField.setEditable(isInit);
        refusalField.setEditable(isInit);
    }

    /**
     * Übernimmt ausstehende Änderungen aller Felder.
     */
    @Override
    public final void clearFields() {
        // Each field commits its own pending edit after the superclass has handled the common
        // fields.
        super.clearFields();
        minField.checkChanged();
        maxField.checkChanged();
        digitSpinner.fireIfChanged();
        formatField.commitIfChanged();
        refusalField.commitIfChanged();
    }

    /**
     * Liest die Eigenschaften aus der Zahl-Frage und übernimmt sie in das Formular.
     */
    @Override
    public final void loadQuestion(AbstractQuestion answer) {
        // loadQuestion and setModel both go through applyAnswer, saveQuestion and bindModel
        // through storeAnswer; the casts throw ClassCastException for any other question type.
        applyAnswer((NumberQuestion) answer);
    }

    /**
     * Schreibt die Daten aus dem Formular in die Zahl-Frage.
     */
    @Override
    public final void saveQuestion(AbstractQuestion answer) {
        storeAnswer((NumberQuestion) answer);
    }

    /**
     * Schreibt die Daten aus dem Formular in die Zahl-Frage.
     */
    @Override
    public final void bindModel(CatalogItem target) {
        storeAnswer((NumberQuestion) target);
    }

    /**
     * Liest die Eigenschaften aus der Zahl-Frage und übernimmt sie in das Formular.
     */
    @Override
    public final void setModel(CatalogItem source) {
        applyAnswer((NumberQuestion) source);
    }

    private void storeAnswer(NumberQuestion answer) {
        // The superclass stores the common properties first; the format is stored as null when
        // blank, the refusal answer trimmed, and then notifyChange receives the question and its
        // parent.
        super.saveQuestion(answer);
        answer.setMinValue(minField.getIntValue());
        answer.setMaxValue(maxField.getIntValue());
        answer.setTrainingDigit((ClassifiedDigit) trainingChoice.getSelectedItem());
        answer.setFormat(getFormatText());
        answer.setRefusalAnswer(getRefusalText());
        notifyChange(answer, answer.getParent());
    }


    /**
     * Erzeugt eine neue Zahl-Frage mit allen Einstellungen aus dem Formular.
     */
    @Override
    public final CatalogItem createModel() {
        NumberQuestion result = new NumberQuestion(null, getQuestionText(), isMandatorySelected(), isTutorialSelected(), minField.getIntValue(), maxField.getIntValue(), false, isFixedPosSelected(), null, null, getRefusalText());
        // Training digit and format are set on the new question after construction.
        result.setTrainingDigit((ClassifiedDigit) trainingChoice.getSelectedItem());
        result.setFormat(getFormatText());
        return result;
    }

    /**
     * Sperrt Minimal-, Maximalwert und Stellenzahl, solange ein Format angegeben ist, und meldet Fehler im Format.
     */
    final void updateFormatState() {
        // Restores the caller's flag, so that applyAnswer and refreshFields keep updates off.
        boolean oldListen = listenersEnabled;
        disableUpdates();
        String formatText = getFormatText();
        boolean hasFormat = formatText != null;
        String messageString = null;
        // With a format, max is forced to maxValue and min to 0 and the digit count follows; a
        // format error is sent as a tooltip status message, otherwise the status line is turned
        // off. Without a format the status line is left alone.
        if (hasFormat) {
            maxField.setIntValue(maxValue);
            minField.setIntValue(0);
            syncDigitCount();
            messageString = "Wenn ein Format angegeben ist, wird dieses Feld nicht benutzt.";
            String formatError = Stuff.validateFormat(formatText, 9, 7);
            if (formatError != null) {
                // OFF is sent first so the previous message is cleared before the new one.
                MessageHub.dispatch(StatusLineMessage.OFF);
                MessageHub.dispatch(new StatusLineMessage(MessageType.TOOLTIP, formatError));
            } else {
                MessageHub.dispatch(StatusLineMessage.OFF);
            }
        }
        // The range fields are editable only while creating or initialized, and never while a
        // format is set.
        maxField.setEditable((creating || initialized) && !hasFormat);
        minField.setEditable((creating || initialized) && !hasFormat);
        digitSpinner.setEnabled((creating || initialized) && !hasFormat);
        maxField.setToolTipText(messageString);
        minField.setToolTipText(messageString);
        digitSpinner.getSpinner().setToolTipText(messageString);
        listenersEnabled = oldListen;
    }


    /**
     * Passt die Stellenzahl an die Stellen des Maximalwerts an (mindestens 1, höchstens 7).
     */
    final void syncDigitCount() {
        // Clamps the digit count of the max value to 1..7, so a count of 0 becomes 1 and 9 becomes
        // 7; the spinner is set only when the value differs.
        boolean oldListen = listenersEnabled;
        disableUpdates();
        int maxAmountInt = Stuff.countDigits(maxField.getIntValue());
        int adjusted = Math.min(Math.max(1, maxAmountInt), 7);
        if (adjusted != digitSpinner.getIntValue()) {
            digitSpinner.setIntValue(adjusted);
        }
        listenersEnabled = oldListen;
    }

}
