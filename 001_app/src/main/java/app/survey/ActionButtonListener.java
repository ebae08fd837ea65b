package app.survey;

import de.talvano.common.actions.ActionRunner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Runs one action of an action panel on the item its owner holds at the time of the click.
 */
final class ActionButtonListener implements ActionListener {

    private ActionButtonPanel panel;

    private ActionDialogBase action;

    private ItemHolder owner;

    ActionButtonListener(ActionButtonPanel panel, ActionDialogBase action, ItemHolder owner) {
        this.panel = panel;
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        ActionRunner.submitDialog(action, owner.getItem());
    }
}
