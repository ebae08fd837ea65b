package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The create button of the panel submits the entered object.
 */
final class DelegatingListener implements ActionListener {
    private AbstractAddPanel panel;

    DelegatingListener(AbstractAddPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        panel.submit();
    }
}
