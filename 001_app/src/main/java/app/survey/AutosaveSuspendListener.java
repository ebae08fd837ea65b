/*
 * Button action that suspends the backup manager's automatic saving; the window passed to the
 * constructor is not kept.
 */
package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Suspends the automatic saving of the document.
 */
final class AutosaveSuspendListener implements ActionListener {

    AutosaveSuspendListener(DocumentWindow window) {
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        BackupManager.suspend();
    }
}
