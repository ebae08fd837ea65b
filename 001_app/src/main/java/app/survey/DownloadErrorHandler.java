package app.survey;

/**
 * The update download from the central server failed: the user is told, and the program ends,
 * since this version is no longer accepted by the server.
 */
final class DownloadErrorHandler implements TextListener {

    DownloadErrorHandler(ZensusClient client) {
    }

    @Override
    public final void onValue(String message) {
        UiFactory.showMessage(Messages.getMessage("zensusclient.er.updatefailed.title"),
                message != null ? message : Messages.getMessage("zensusclient.er.updatefailed.message"));
        MainFrame.exitApplication(1);
    }
}
