/*
 * Swing action, labelled with the generic copy message, that copies the current selection of one
 * text component.
 */
package app.survey;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.text.JTextComponent;

final class CopyAction extends AbstractAction
{

    @Override
    public final void actionPerformed(ActionEvent actionevent)
    {
        component.copy();
    }

    @Override
    public final boolean isEnabled()
    {
        // Checked on every call instead of being stored, so the action counts as enabled only
        // while the component is enabled and has a non-null selection.
        if(component.isEnabled() && component.getSelectedText() != null)
            return true;
        else
            return false;
    }

    public CopyAction(JTextComponent jtextcomponent)
    {
        super(Messages.getMessage("generic.copy", new Object[0]));
        component = jtextcomponent;
    }

    private JTextComponent component;
}
