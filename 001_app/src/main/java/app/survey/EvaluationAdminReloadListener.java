/*
 * Listener that answers each evaluationsChanged notification by having the owning
 * EvaluationAdminGroup reload its table.
 */
package app.survey;

final class EvaluationAdminReloadListener extends EmptyListenerAdapter {
    private EvaluationAdminGroup owner;

	EvaluationAdminReloadListener(final EvaluationAdminGroup owner) {
    	this.owner = owner;
    }

    @Override
    public final void evaluationsChanged() {
    	owner.reloadTable();
    }
}
