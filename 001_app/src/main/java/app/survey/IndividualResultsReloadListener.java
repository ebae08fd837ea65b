package app.survey;

final class IndividualResultsReloadListener extends EmptyListenerAdapter {
	private IndividualResultsTab target;
	
	IndividualResultsReloadListener(final IndividualResultsTab target) {
		super();
		
		this.target = target;
	}

	/**
	 * Each change of evaluation links reloads the target tab.
	 */
	@Override
	public final void evaluationLinksChanged() {
		target.reloadTable();
	}
}
