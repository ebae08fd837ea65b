package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The navigate button submits the update dialog.
 */
final class NavigateActionListener implements ActionListener {
    private UpdateAvailableDialog dialog;

    NavigateActionListener(UpdateAvailableDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        dialog.onSubmit();
    }
}
