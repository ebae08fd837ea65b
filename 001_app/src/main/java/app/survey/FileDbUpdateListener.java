/*
 * Task run with the result of an update check for the document's database. It shows the check's
 * error when no remote build came back, and a notice when the document is current. On macOS it
 * shows a hint to fetch the new version by hand; otherwise it starts the online update dialog.
 */
package app.survey;

import de.talvano.common.actions.ActionRunner;

import javax.swing.JOptionPane;
import javax.swing.JTextArea;

/**
 * Handles the result of a file database update check.
 */
final class FileDbUpdateListener implements Task {
    private UpdateCheckTask updateInfo;
    private DocumentWindow owner;

    FileDbUpdateListener(DocumentWindow owner, UpdateCheckTask updateInfo) {
        this.owner = owner;
        this.updateInfo = updateInfo;
    }

    @Override
    public final void execute() {
        // No server told its build: the error of the check is shown.
        if(updateInfo.getRemoteBuild() == 0 && updateInfo.getErrorMessage() != null) {
            UiFactory.showErrorMessage(updateInfo.getErrorMessage());
            return;
        }
        // A remote build of 0 without an error message also reaches this test.
        if(updateInfo.isUpToDate()) {
            UiFactory.openDialog(Messages.getMessage("filedbupdate.ti"),
                    Messages.getMessage("filedbupdate.in.already.current"));
            return;
        }
        if(SystemPaths.isMacOs()) {
            String filename = owner.getDocumentName();
            StringBuffer buffer = new StringBuffer();
            buffer.append(Messages.getMessage("filedbupdate.in.auto.update.unavailable.os"));
            // Without a document name, a fixed fallback fills the placeholder.
            if(filename == null) {
                filename = "http://www.vendor.example";
            }
            buffer.append(Messages.getMessage("filedb.in.load.new.version.from", new Object[]{filename}));
            JOptionPane.showMessageDialog(null, new JTextArea(buffer.toString()),
                    Messages.getMessage("filedbupdate.ti.not.possible"), JOptionPane.ERROR_MESSAGE);
        } else {
            // The callback keeps a reference to this listener; the dialog gets the server, table
            // name and remote build from the check and runs through ActionRunner.
            UpdateReceivedCallback cleaner = new UpdateReceivedCallback(this);
            OnlineUpdateDialog updater = new OnlineUpdateDialog(updateInfo.getServer(),
                    owner.getTableName(), updateInfo.getRemoteBuild(), cleaner, null, null,
                    FrameHolder.getFrame());
            ActionRunner.execute(updater);
        }
    }
}
