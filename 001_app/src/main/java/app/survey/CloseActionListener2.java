package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The close button cancels the update dialog, the same as closing the window.
 */
final class CloseActionListener2 implements ActionListener {
    private UpdateAvailableDialog dialog;

    CloseActionListener2(UpdateAvailableDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        dialog.cancel();
    }
}
