/*
 * Writes a PDF comment section that skips no question, uses a fixed 20 by 1200 image size and
 * takes its data from an OtherTextQuestionFilter.
 */
package app.survey;

public final class ScaleBoundsSettings extends PdfCommentSectionWriter {

	@Override
	protected final boolean shouldSkip(Question q) {
		return false;
	}

	@Override
	protected final float getImageWidth() {
		return 20;
	}

	@Override
	protected final float getImageHeight() { return 1200; }

	@Override
	public final QuestionTypeHelper getDataSource() {
		return new OtherTextQuestionFilter(this);
	}

	boolean enabled;
	
}
