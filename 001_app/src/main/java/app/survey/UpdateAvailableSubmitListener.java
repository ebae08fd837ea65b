/*
 * Passes a click on the button it is registered with straight to onSubmit of the update dialog
 * given at construction, keeping no state of its own.
 */
package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The navigate button submits the update dialog.
 */
final class UpdateAvailableSubmitListener implements ActionListener {
    private UpdateAvailableDialog dialog;

    UpdateAvailableSubmitListener(UpdateAvailableDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        dialog.onSubmit();
    }
}
