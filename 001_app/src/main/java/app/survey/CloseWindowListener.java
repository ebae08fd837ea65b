package app.survey;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the window through its frame cancels the dialog, the same as UpdateAvailableCloseListener.
 */
final class CloseWindowListener extends WindowAdapter {

    private UpdateAvailableDialog dialog;

    CloseWindowListener(UpdateAvailableDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void windowActivated(WindowEvent event) {
    }

    @Override
    public final void windowClosing(WindowEvent event) {
        dialog.cancel();
    }

}
