package app.survey;

import de.talvano.common.actions.ActionRunner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FileDbSaveListener implements ActionListener {
    private DocumentWindow owner;

    FileDbSaveListener(DocumentWindow owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        if(owner.currentPerspective.isEnabled()) {
            owner.currentPerspective.onRefresh();
            // A file is asked for only when the document has none. If the chooser is cancelled,
            // the file stays null and the saver still runs.
            if(owner.file == null) {
                owner.file = owner.chooseSaveFile();
                if(owner.file != null) {
                    // The backup is marked done only when the first file is chosen.
                    owner.saver.backupDone = true;
                }
            }
            ActionRunner.submit(owner.saver);
        }

    }
}
