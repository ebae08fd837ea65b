/*
 * Save-as action: when the current perspective is enabled it is refreshed, a file is asked for,
 * and the saver is submitted; cancelling the chooser changes nothing.
 */
package app.survey;

import de.talvano.common.actions.ActionRunner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

final class SaveFileActionListener implements ActionListener {
    private DocumentWindow owner;

    SaveFileActionListener(DocumentWindow owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        if(owner.currentPerspective.isEnabled()) {
            owner.currentPerspective.onRefresh();
            File outFile = owner.chooseSaveFile();
            if(outFile != null) {
                // backupDone is set only when the document had no file before.
                if(owner.file == null) {
                    owner.saver.backupDone = true;
                }
                if(!outFile.equals(owner.file)) {  // we have a new name
                    // This also runs on the first save, because equals(null) is false.
                    DefaultProperty.deleteByPrefix(MainFrame.requireOpenFach(), "file.", "dir.");
                }
                owner.file = outFile;
                ActionRunner.submit(owner.saver);
            }
        }

    }
}
