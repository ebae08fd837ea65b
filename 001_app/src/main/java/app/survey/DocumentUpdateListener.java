package app.survey;

/**
 * Reloads the table of links to confirm when the data is reset.
 */
final class DocumentUpdateListener extends EmptyListenerAdapter {

    private EvaluationLinkPage page;

    DocumentUpdateListener(EvaluationLinkPage page) {
        this.page = page;
    }

    @Override
    public final void reset() {
        page.reloadTable();
    }
}
