package app.survey;

/**
 * When the preview generation fails, removes the course, category and person that were made
 * only for the preview.
 */
final class PreviewFailureHandler implements TextListener {
	private Evaluation previewEvaluation;
	private Category category;
	private Person person;

	PreviewFailureHandler(PaperPreviewAction action, Evaluation previewEvaluation, Category category, Person person) {
		this.previewEvaluation = previewEvaluation;
		this.category = category;
		this.person = person;
	}

	@Override
	public final void onValue(String message) {
		// The course refers to the person and the category, so it goes first.
		previewEvaluation.delete();
		person.delete();
		category.delete();
	}
}
