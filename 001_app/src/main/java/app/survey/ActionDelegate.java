package app.survey;

/**
 * Refreshes the owning page after each change of stored documents.
 */
final class ActionDelegate extends EmptyListenerAdapter {

    private DocumentsPage owner;

    ActionDelegate(DocumentsPage owner) {
        this.owner = owner;
    }

    @Override
    public final void documentsChanged() {
        this.owner.reloadTable();
    }
}
