package app.survey;

import de.talvano.common.gui.AbstractDialog;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * if window is closed via the X on the frame, cancel the dialog
 *
 */
public final class DialogWindowCloseListener extends WindowAdapter {
    
    private AbstractDialog dialog;
    
    /**
     * constructor
     */
    public DialogWindowCloseListener(AbstractDialog dialog) {
        this.dialog = dialog;
    }
    
    /**
     * Cancels the dialog if the user closes the window, or submits it if
     * the dialog has no cancel button.
     */
    @Override
    public final void windowClosing(WindowEvent e) {
        // fire pressing the cancelbutton if it exists:
        if (this.dialog.hasCancelButton()) {
            // Closing the frame behaves like the cancel button where one exists.
            this.dialog.cancel();
        } else {
            // Without a cancel button, closing the window still ends the dialog, by submitting it.
            this.dialog.onSubmit();
        }
    }
}
