/*
 * Entity access for the imagecommentseq table that supports only lookup. Query and statement
 * creation throw UnsupportedOperationException. lookup builds an ImageComment for the given image
 * id and calls begin on it.
 */
package app.survey;

final class ImageCommentSequence extends AbstractEntityDao {

	@Override
	final DbStatement createQuery(Subject subject) {
		throw new UnsupportedOperationException();
	}

	@Override
	final String getTableName() {
		return "imagecommentseq";
	}

	@Override
	final DbStatement createStatement(Object obj) {
		throw new UnsupportedOperationException();
	}

	@Override
	public final StepListener lookup(Object id) {
		Integer imageId = (Integer)id;
		ImageComment comment = new ImageComment();
		comment.imageData.id = imageId;
		comment.begin();
		return comment;
	}

}
