package app.survey;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * Lets a text field report its edit when it loses the focus.
 */
final class FieldFocusListener implements FocusListener {

    private ValidatingTextField field;

    FieldFocusListener(ValidatingTextField field) {
        this.field = field;
    }

    @Override
    public final void focusGained(FocusEvent e) {
    }

    @Override
    public final void focusLost(FocusEvent e) {
        field.commitIfChanged();
    }
}
