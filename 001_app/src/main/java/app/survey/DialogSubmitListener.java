/*
 * On each action it reads the holder's current item and passes that item, together with the dialog
 * given at construction, to ActionRunner.submitDialog.
 */
package app.survey;

import de.talvano.common.actions.ActionRunner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * holt den Wert aus dem Holder und übergibt ihn an den Dialog
 */
final class DialogSubmitListener implements ActionListener {
    private ActionDialogBase dialog;
    private ItemHolder holder;

    @Override
    public final void actionPerformed(final ActionEvent e) {
        Object object = holder.getItem();
        ActionRunner.submitDialog(dialog, object);
    }

    DialogSubmitListener(ActionButtonPanel owner, ActionDialogBase dialog, ItemHolder holder) {
        this.dialog = dialog;
        this.holder = holder;
    }
}
