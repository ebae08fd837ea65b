/*
 * Runs a task when clicked. It takes one of two paths, depending on which constructor was used.
 */
package app.survey;

import de.talvano.common.actions.ActionRunner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RunActionListener implements ActionListener
{
    private HilveSettingsPanel panel;

    private ActionDialogBase action;

    final TableViewPanel owner;
    
    RunActionListener(HilveSettingsPanel panel)
    {
        this.panel = panel;
        // owner is final, so this constructor sets it to null. action stays null, so clicks always
        // take the catalog path.
        this.owner = null;
    }

    RunActionListener(TableViewPanel panel, ActionDialogBase action)
    {
        this.owner = panel;
        this.action = action;
    }
    
    @Override
    public final void actionPerformed(ActionEvent event)
    {
        // With an action, a TableActionCallback is added as a task listener before the dialog is
        // submitted for the owner's current item.
        if (action != null)
        {
            this.action.addTaskListener(new TableActionCallback(this));
            ActionRunner.submitDialog(this.action, this.owner.getItem());
            return;
        }
        // Without an action, a new HilveCatalogAction for the settings panel is submitted on each
        // click.
        ActionRunner.submit(new HilveCatalogAction(panel));
    }
}
