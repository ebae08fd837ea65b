package app.survey;

import java.io.IOException;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * Runs when the update from the central server has been loaded: checks its checksum, then ends
 * the program, with code 99 when the update is complete and with 1 when it is not.
 */
final class UpdateVerifyTask implements Task {
    private static final Logger LOG = Logger.getLogger(UpdateVerifyTask.class);

    private ZensusClient client;
    private UpdateDownloadTask download;
    private String md5sum;

    UpdateVerifyTask(ZensusClient client, UpdateDownloadTask download, String md5sum) {
        this.client = client;
        this.download = download;
        this.md5sum = md5sum;
    }

    @Override
    public final void execute() {
        try {
            ZensusClient.verifyUpdate(client, download, md5sum);
        } catch (UpdateCompleteException e) {
            JOptionPane.showMessageDialog(null, UpdateDownloadTask.getUpdateReceivedMessage(),
                    Messages.getMessage("main.ti.update.received"), JOptionPane.INFORMATION_MESSAGE);
            MainFrame.exitApplication(99);
            return;
        } catch (ServerProtocolException e) {
            LOG.error("update check", e);
            UiFactory.showMessage(Messages.getMessage("zensusclient.er.updatefailed.title"), e.getMessage());
        } catch (IOException e) {
            LOG.error("update check", e);
            UiFactory.showMessage(Messages.getMessage("zensusclient.er.updatefailed.title"),
                    Messages.getMessage("zensusclient.er.updatefailed.message"));
        }
        MainFrame.exitApplication(1);
    }
}
