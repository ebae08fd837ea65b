package app.survey;

/**
 * Rebuilds the views of the window when its save task reports back, so they show the data as it
 * stands in the database.
 */
final class RefreshAfterSave implements TextListener {

    private DocumentWindow window;

    RefreshAfterSave(DocumentWindow window) {
        this.window = window;
    }

    @Override
    public final void onValue(String newText) {
        window.refreshPerspectives();
    }
}
