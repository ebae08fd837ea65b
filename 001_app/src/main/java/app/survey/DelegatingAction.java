package app.survey;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Enter in the panel submits the entered object, as the button does.
 */
final class DelegatingAction extends AbstractAction {
    private AbstractAddPanel panel;

    DelegatingAction(AbstractAddPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        panel.submit();
    }
}
