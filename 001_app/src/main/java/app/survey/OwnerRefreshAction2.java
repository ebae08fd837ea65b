package app.survey;

final class OwnerRefreshAction2 extends EmptyListenerAdapter {
    private EvaluationAdminGroup owner;

	OwnerRefreshAction2(final EvaluationAdminGroup owner) {
    	this.owner = owner;
    }

    @Override
    public final void bindPrevious() {
    	owner.reloadTable();
    }
}
