package app.survey;

final class ReloadCallback2 implements Updatable3 {
	private ImportTask importTask;

	ReloadCallback2(ImportTask it1) { importTask = it1; }

	/**
	 * Parses the head regex from the recipient model first, then the question catalog from the
	 * import result.
	 */
	public final void update() {
		importTask.owner.owner.parseHeadRegex(importTask.owner.owner.recipientModel.getValue());
		importTask.owner.owner.parseQuestionCatalog(importTask.evaluation.releaseResult());
		}
	}
