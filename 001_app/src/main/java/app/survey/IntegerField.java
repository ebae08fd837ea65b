package app.survey;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Text field for integers; only accepts integers within a given range
 * 
 *
 */
public final class IntegerField extends JTextField implements DocumentListener {
    /**
     * text last set via setText
     */
    private String lastValidText;

    private int initialValue = 0;

    /**
     * callback to call on change
     */
    private ChangeNotifier changeListener;

    /**
     * ctor
     * 
     * @param columns
     *            number of columns
     * @param minVal
     *            minimmum value
     * @param maxVal
     *            maximum value
     * @param listener
     *            change listener
     */
    public IntegerField(int columns, int minVal, int maxVal,
            ChangeNotifier listener) {
        // Typed input is limited by the numeric document and its min/max bounds.
        super(new NumericDocument(new Bounds(minVal, maxVal)), null, columns);

        this.changeListener = listener;

        // Losing focus is handled by IntegerFieldFocusLostListener.
        this.addFocusListener(new IntegerFieldFocusLostListener(this));
        this.getDocument().addDocumentListener(this);

    }

    /**
     * Any document change fires an action event.
     */
    public void changedUpdate(DocumentEvent e) {
        fireActionPerformed();
    }

    public void insertUpdate(DocumentEvent e) {
        fireActionPerformed();
    }

    public void removeUpdate(DocumentEvent e) {
        fireActionPerformed();
    }

    /**
     * Sets text of field
     * 
     * @param text
     *            text to set
     */
    public void setText(String text) {
        // Non-numeric text is rejected with a beep and an error, leaving the field unchanged. Null
        // and empty text are accepted.
        if (text != null && text.length() > 0)
            try {
                Integer.parseInt(text);
            } catch (NumberFormatException nfe) {
                UiFactory.beep();
                MessageHub.reportError(Messages.getMessage(
                        		"generic.er.not.a.number", text));

                return;
            }

        super.setText(text);

        // Moves the caret to the start so long values are shown from their beginning.
        if (text != null)
            setCaretPosition(0);

        // Baseline for checkChanged; only setText updates it, not typing.
        this.lastValidText = text;
    }

    /**
     * Returns text in text field. If the text is invalid, "0" is returned.
     * 
     * @return text in text field
     */
    public String getText() {
        // Normalises the text: " 007 " becomes "7", and empty or invalid text becomes "0".
        String text = super.getText();

        try {
            int value = Integer.parseInt(text.trim());
            return "" + value;
        } catch (NumberFormatException nfe) {
            return "" + 0;
        }
    }

    /**
     * Returns integher value of field. If the field contains invalid data, 0 is
     * returned.
     * 
     * @return integher value
     */
    public int getIntValue() {
        try {
            // getText always returns a parsable number, so the fallback only guards that rule.
            return Integer.parseInt(getText());
        } catch (NumberFormatException nfe) {
            return 0;
        }
    }

    /**
     * Sets value of field
     * 
     * @param value
     *            value to set
     */
    public void setIntValue(int value) {
        setText("" + value);
    }

    /**
     * Loesst Aenderungsnotifier ggf. aus
     */
    public void checkChanged() {
        // getText never returns blank text, so without a baseline any call notifies.
        if (lastValidText == null
                && (getText().trim().length() > 0)) {
            notifyListener();
        }
        // The comparison uses normalised text: after setText("007"), getText gives "7" and counts
        // as a change.
        if (lastValidText != null
                && !lastValidText.equals(getText())) {
            notifyListener();
        }
    }
    
    /**
     * loesst Aenderungsereignis aus
     */
    private void notifyListener() {
        if (this.changeListener != null)
            changeListener.onChange();
    }
}
