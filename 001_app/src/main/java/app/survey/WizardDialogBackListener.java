package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class WizardDialogBackListener implements ActionListener {
    private WizardDialog owner;

    WizardDialogBackListener(WizardDialog dialog) {
        this.owner = dialog;
    }

    /**
     * Any action event takes the owning wizard back one page.
     */
    public final void actionPerformed(ActionEvent e) {
        WizardDialog.goBack(owner);
    }
}
