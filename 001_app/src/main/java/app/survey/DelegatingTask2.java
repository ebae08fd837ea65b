package app.survey;

/**
 * Callback that makes the catalog tab notify its listeners when run.
 */
final class DelegatingTask2 implements Callback {

	private CatalogAssignTab delegate;

	DelegatingTask2(CatalogAssignTab panel, GenericQuestionnaireManager main) {
		this.delegate = panel;
	}

	@Override
	public final void run() {
		delegate.notifyListeners();
	}
}
