/*
 * Cancels the update dialog on an action event, the same effect CloseWindowListener has when the
 * window frame is closed.
 */
package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class UpdateAvailableCloseListener implements ActionListener {
    private UpdateAvailableDialog dialog;

    UpdateAvailableCloseListener(UpdateAvailableDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        dialog.cancel();
    }
}
