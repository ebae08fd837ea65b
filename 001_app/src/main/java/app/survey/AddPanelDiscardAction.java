package app.survey;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Escape in the panel discards the entry: the editor is cleared.
 */
final class AddPanelDiscardAction extends AbstractAction {
    private AbstractAddPanel panel;

    AddPanelDiscardAction(AbstractAddPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        panel.onReset();
    }
}
