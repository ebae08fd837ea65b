/*
 * After the user confirms, submits a DeleteRecoResultsTask through the ActionRunner. Nothing
 * happens if the user declines.
 */
package app.survey;

import de.talvano.common.actions.ActionRunner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Startet nach Rückfrage die Bereinigung des Quellverzeichnisses.
 */
final class CleanUpDirListener implements ActionListener {

    final ScanDirectoryPanel owner;

    CleanUpDirListener(ScanDirectoryPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent ev) {
        boolean confirm = UiFactory.confirm(Messages.getMessage("reco.bt.clean.up.src.dir", new Object[0]), Messages
                .getMessage("reco.qu.clean.up.src.dir", new Object[0]));

        if (confirm) {
            DeleteRecoResultsTask command = new DeleteRecoResultsTask();
            // If the deletion is cancelled, this handler refreshes the owning directory panel.
            command.setCancelHandler(new ScanDirectoryRefreshHandler(this));

            ActionRunner.submit(command);
        }
    }

}
