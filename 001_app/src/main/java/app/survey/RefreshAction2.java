package app.survey;

final class RefreshAction2 extends EmptyListenerAdapter {
	private IndividualResultsTab target;
	
	RefreshAction2(final IndividualResultsTab target) {
		super();
		
		this.target = target;
	}

	/**
	 * Each prepare reloads the target tab.
	 */
	@Override
	public final void prepare() {
		target.reloadTable();
	}
}
