package app.survey;

/**
 * Refreshes the owning page after each change of stored documents.
 */
final class DocumentsReloadListener extends EmptyListenerAdapter {

    private DocumentsPage owner;

    DocumentsReloadListener(DocumentsPage owner) {
        this.owner = owner;
    }

    @Override
    public final void documentsChanged() {
        this.owner.reloadTable();
    }
}
