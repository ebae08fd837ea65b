/*
 * Swing action, labelled with the localized cut text, that moves a text component's selection to
 * the clipboard.
 */
package app.survey;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.text.JTextComponent;

/**
 * Cuts the selected text of an editable text component to the clipboard.
 */
final class CutAction extends AbstractAction {

    private JTextComponent field;

    public CutAction(JTextComponent field) {
        super(Messages.getMessage("generic.cut", new Object[0]));
        this.field = field;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        field.cut();
    }

    @Override
    public final boolean isEnabled() {
        // Enabled only while the field is editable, enabled and has a selection.
        return field.isEditable() && field.isEnabled() && field.getSelectedText() != null;
    }
}
