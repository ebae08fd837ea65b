package app.survey;

/**
 * The user cancelled the update download from the central server; without the update this version
 * can't go on, so the program ends.
 */
final class DownloadCancelHandler implements StringConsumer {

    DownloadCancelHandler(ZensusClient client) {
    }

    @Override
    public final void accept(String message) {
        MainFrame.exitApplication(1);
    }
}
