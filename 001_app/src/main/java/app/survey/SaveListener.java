/*
 * When executed, assigns the tab's catalogs to the manager's current object, which must be an
 * Evaluation or the cast fails.
 */
package app.survey;

final class SaveListener implements Executable {

	private CatalogAssignTab tabToSaveTo;
	private GenericQuestionnaireManager dialog;

	SaveListener(GenericQuestionnaireManager dialog, CatalogAssignTab tabToSaveTo) {
		this.dialog = dialog;
		this.tabToSaveTo = tabToSaveTo;
	}

	@Override
	public final void execute() {
		tabToSaveTo.assignCatalogs((Evaluation) dialog.getCurrentObject());
	}
}
