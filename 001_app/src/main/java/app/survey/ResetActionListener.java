package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Suspends the automatic saving of the document.
 */
final class ResetActionListener implements ActionListener {

    ResetActionListener(DocumentWindow window) {
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        BackupManager.suspend();
    }
}
