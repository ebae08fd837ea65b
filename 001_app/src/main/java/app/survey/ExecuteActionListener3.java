package app.survey;

import de.talvano.common.actions.ActionRunner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows the message history of the status line.
 */
final class ExecuteActionListener3 implements ActionListener {

    private MessagePanel panel;

    ExecuteActionListener3(MessagePanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent ignored) {
        ActionRunner.execute(panel.messageListener);
    }
}
