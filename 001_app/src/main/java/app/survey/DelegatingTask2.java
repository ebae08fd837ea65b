package app.survey;

/**
 * Callback that runs the catalog tab's applyChanges when executed.
 */
final class DelegatingTask2 implements Callback {

	private CatalogAssignTab delegate;

	DelegatingTask2(CatalogAssignTab panel, GenericQuestionnaireManager main) {
		this.delegate = panel;
	}

	@Override
	public final void execute() {
		delegate.applyChanges();
	}
}
