package app.survey;

/**
 * Callback that makes the catalog tab notify its listeners when run.
 */
final class CatalogAssignChangeNotifier implements Callback {

	private CatalogAssignTab delegate;

	CatalogAssignChangeNotifier(CatalogAssignTab panel, GenericQuestionnaireManager main) {
		this.delegate = panel;
	}

	@Override
	public final void run() {
		delegate.notifyListeners();
	}
}
