/*
 * Listener that, on each action event, runs its panel's message listener through the action
 * runner, reading that field at click time.
 */
package app.survey;

import de.talvano.common.actions.ActionRunner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ExecuteMessageListener implements ActionListener {
    private MessagePanel action;
    
    ExecuteMessageListener(MessagePanel action) {
        this.action = action;
    }
    
    @Override
    public final void actionPerformed(ActionEvent e) {
        ActionRunner.execute(this.action.messageListener);
    }
}
