/*
 * Text-field action, labelled from the message bundle, that pastes into the field. It is enabled
 * only when the field is editable and enabled and the system clipboard offers plain string data.
 */
package app.survey;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.text.JTextComponent;

final class PasteAction extends AbstractAction {

    private JTextComponent field;

    public PasteAction(JTextComponent field) {
        super(Messages.getMessage("generic.paste", new Object[0]));
        this.field = field;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        field.paste();
    }

    @Override
    public final boolean isEnabled() {
        if (!field.isEditable() || !field.isEnabled()) {
            return false;
        }
        // The clipboard is queried on every isEnabled call, so the state follows the clipboard's
        // current contents rather than a cached value.
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Clipboard clipboard = toolkit.getSystemClipboard();
        Transferable contents = clipboard.getContents(this);

        if (contents.isDataFlavorSupported(DataFlavor.stringFlavor)) {
            return true;
        }
        else {
            return false;
        }
    }
}
