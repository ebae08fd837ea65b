package app.survey;

final class AddressImportCallback implements CloseListener, Task3 {
	private ImportTask importTask;

	AddressImportCallback(ImportTask it1) { importTask = it1; }

	/**
	 * Puts the recipients of the editor one a line first, then appends the imported addresses.
	 */
	public final void update() {
		importTask.owner.owner.parseHeadRegex(importTask.owner.owner.recipientModel.getValue());
		importTask.owner.owner.parseQuestionCatalog(importTask.evaluation.releaseResult());
		}

	/** Confirming the dialog takes the addresses over just as closing it does. */
	public final void execute() {
		update();
	}
	}
