package app.survey;

final class EvaluationAdminRefreshAction extends EmptyListenerAdapter {
    private EvaluationAdminGroup owner;

	EvaluationAdminRefreshAction(final EvaluationAdminGroup owner) {
    	this.owner = owner;
    }

    @Override
    public final void evaluationsChanged() {
    	owner.reloadTable();
    }
}
