package app.survey;

/**
 * Keeps the window title in step with the document while it is being saved, so a file chosen
 * for the save shows up in the title.
 */
final class SaveStateListener implements SelectionListener {

    private DocumentWindow window;

    SaveStateListener(DocumentWindow window) {
        this.window = window;
    }

    @Override
    public final void onSelected(StatusMessage statusMessage) {
        window.updateTitle(String.valueOf(MainFrame.requireOpenEvaluation()));
    }
}
