package app.survey;

import java.text.Format;
import java.text.ParseException;

import javax.swing.JFormattedTextField;

/**
 * Formatted field that reports an edit to its callback when it loses the focus.
 */
public final class ValidatedFormattedField extends JFormattedTextField {

    private ChangeNotifier callback;

    /**
     * The value last set or reported; null before that.
     */
    Object value;

    public ValidatedFormattedField(Format format, ChangeNotifier callback) {
        super(format);
        this.callback = callback;
        addFocusListener(new FieldFocusHandler(this));
    }

    /**
     * A value set in code becomes the baseline, so it is not reported as an edit.
     */
    @Override
    public final void setValue(Object newValue) {
        super.setValue(newValue);
        value = newValue;
    }

    final void fireCallback() {
        if (callback != null) {
            callback.onChange();
        }
    }

    /**
     * The value of the text as typed so far, or the last valid value while the text can't be
     * parsed.
     */
    public final Object getParsedValue() {
        try {
            commitEdit();
        } catch (ParseException e) {
            // The text is incomplete; the last valid value stands.
        }
        return getValue();
    }
}
