package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ResetListener4 implements ActionListener {
    private WizardDialog owner;

    ResetListener4(WizardDialog dialog) {
        this.owner = dialog;
    }

    /**
     * Any action event cancels the owning wizard dialog.
     */
    public final void actionPerformed(ActionEvent e) {
        owner.cancel();
    }
}
