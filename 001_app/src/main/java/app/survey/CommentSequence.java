/*
 * Accesses the comment sequence table and supports only lookup; building queries or statements
 * throws UnsupportedOperationException.
 */
package app.survey;

final class CommentSequence extends AbstractEntityDao {

	@Override
	final DbStatement createQuery(Subject subject) {
		throw new UnsupportedOperationException();
	}

	@Override
	final String getTableName() {
		return "kommentarseq";
	}

	@Override
	final DbStatement createStatement(Object value) {
		throw new UnsupportedOperationException();
	}

	@Override
	public final StepListener lookup(Object key) {
		// The key must be an Integer row id. The comment is created with that id and begin is
		// called before it is returned.
		Integer id = (Integer) key;
		Comment dbo = new Comment();
		dbo.data.rowId = id;
		dbo.begin();

		return dbo;
	}
}
