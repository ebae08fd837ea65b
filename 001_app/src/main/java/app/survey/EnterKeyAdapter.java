package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;

/**
 * Checks the constraint text of one field of the dialog after every key stroke.
 */
final class EnterKeyAdapter extends KeyAdapter {

    final ConstraintDialog dialog;

    final JTextField field;

    private final ConstraintTextListener checker = new ConstraintTextListener(this);

    EnterKeyAdapter(ConstraintDialog dialog, JTextField field) {
        this.dialog = dialog;
        this.field = field;
    }

    @Override
    public final void keyReleased(KeyEvent e) {
        checker.actionPerformed(new ActionEvent(field, ActionEvent.ACTION_PERFORMED, field.getText()));
    }
}
