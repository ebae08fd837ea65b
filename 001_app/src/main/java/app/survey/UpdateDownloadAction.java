/*
 * Passes the size and MD5 checksum given at construction to the client's startUpdate when execute
 * runs. Each of the three caught exception types goes to the shared fail method, so every caught
 * failure is handled the same way.
 */
package app.survey;

import java.io.IOException;

import org.apache.log4j.Logger;

/**
 * Starts the download of the update the server offered; a failure ends the program with code 1.
 */
public final class UpdateDownloadAction implements Task3 {
    private static final Logger LOG = Logger.getLogger(UpdateDownloadAction.class);

    private ZensusClient client;
    private int size;
    private String md5sum;

    public UpdateDownloadAction(ZensusClient client, int size, String md5sum) {
        this.client = client;
        this.size = size;
        this.md5sum = md5sum;
    }

    @Override
    public final void execute() {
        try {
            client.startUpdate(size, md5sum);
        } catch (IOException e) {
            fail(e);
        } catch (ServerConnectionException e) {
            fail(e);
        } catch (CommunicationException e) {
            fail(e);
        }
    }

    /**
     * Logging and showing the message come before exitApplication because that call ends the
     * program.
     */
    private static void fail(Exception e) {
        LOG.error("update download", e);
        UiFactory.showMessage(Messages.getMessage("zensusclient.er.updatefailed.title"),
                Messages.getMessage("zensusclient.er.updatefailed.message"));
        MainFrame.exitApplication(1);
    }
}
