package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Starts the suspended automatic saving of the document again.
 */
final class BackupResumeListener implements ActionListener {

    BackupResumeListener(DocumentWindow window) {
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        BackupManager.resume();
    }
}
