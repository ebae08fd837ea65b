/*
 * Listener bound to one EvaluationPageBase that reloads that page's table when a reset
 * notification arrives.
 */
package app.survey;

final class EvaluationPageReloadListener extends EmptyListenerAdapter {

    private EvaluationPageBase owner;

    EvaluationPageReloadListener(EvaluationPageBase base) {
        super();
        owner = base;
    }

    @Override
    public final void reset() {
        // Only reset reloads the owner's table.
        owner.reloadTable();
    }
}
