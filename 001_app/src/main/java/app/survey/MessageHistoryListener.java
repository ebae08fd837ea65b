/*
 * Button handler: each action event, which it ignores, hands the owning panel's messageListener to
 * ActionRunner.execute.
 */
package app.survey;

import de.talvano.common.actions.ActionRunner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows the message history of the status line.
 */
final class MessageHistoryListener implements ActionListener {

    /**
     * Panel whose messageListener field is read again on every press.
     */
    private MessagePanel panel;

    MessageHistoryListener(MessagePanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent ignored) {
        ActionRunner.execute(panel.messageListener);
    }
}
