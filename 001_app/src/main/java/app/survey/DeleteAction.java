/*
 * A Swing action, labelled with the generic delete message, that removes the selected text of one
 * text component.
 */
package app.survey;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.text.JTextComponent;

/**
 * Removes the selected text of an editable text component without touching the clipboard.
 */
final class DeleteAction extends AbstractAction {

    private JTextComponent field;

    public DeleteAction(JTextComponent field) {
        super(Messages.getMessage("generic.delete", new Object[0]));
        this.field = field;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // Replacing the selection with an empty string deletes it and leaves the clipboard
        // unchanged, unlike cut.
        field.replaceSelection("");
    }

    @Override
    public final boolean isEnabled() {
        return field.isEditable() && field.isEnabled() && field.getSelectedText() != null;
    }
}
