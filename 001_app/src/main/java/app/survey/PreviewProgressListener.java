package app.survey;

import de.talvano.common.Stuff;

import java.io.File;

/**
 * When the preview generation has written its file, opens it and removes the course, category
 * and person that were made only for the preview.
 */
final class PreviewProgressListener implements SelectionListener {
	private Evaluation previewEvaluation;
	private Category category;
	private Person person;
	private File pdfFile;
	private boolean finished;

	PreviewProgressListener(PaperPreviewAction action, Evaluation previewEvaluation, Category category, Person person, File pdfFile) {
		this.previewEvaluation = previewEvaluation;
		this.category = category;
		this.person = person;
		this.pdfFile = pdfFile;
	}

	@Override
	public final void onSelected(StatusMessage status) {
		// The generator reports its last step with the highest level.
		if (finished || status.level < 99) {
			return;
		}
		finished = true;
		// The course refers to the person and the category, so it goes first.
		previewEvaluation.delete();
		person.delete();
		category.delete();
		Stuff.openDocument(pdfFile.getAbsolutePath());
	}
}
