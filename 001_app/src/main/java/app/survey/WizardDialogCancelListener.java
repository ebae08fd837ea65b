/*
 * Forwards every action event to the cancel method of the wizard dialog given at construction; it
 * keeps no other state.
 */
package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class WizardDialogCancelListener implements ActionListener {
    private WizardDialog owner;

    WizardDialogCancelListener(WizardDialog dialog) {
        this.owner = dialog;
    }

    /**
     * Any action event cancels the owning wizard dialog.
     */
    public final void actionPerformed(ActionEvent e) {
        owner.cancel();
    }
}
