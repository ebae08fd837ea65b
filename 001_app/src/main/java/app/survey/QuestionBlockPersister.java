package app.survey;

/**
 * Stores new question blocks and resolves block ids for the cache of StoredQuestionBlock.
 */
final class QuestionBlockPersister extends AbstractEntityDao {

	@Override
	final String getTableName() {
		return "questionblockseq";
	}

	/** Blocks are reached through their catalogs and parents only. */
	@Override
	final DbStatement createQuery(Subject subject) {
		throw new UnsupportedOperationException();
	}

	@Override
	final DbStatement createStatement(Object object) {
		EventRecord record = (EventRecord) object;
		DbStatement statement = StoredQuestionBlock.database7.getPreparedStatement(
				"INSERT INTO questionblock (id,parentid,place,name,randomized,targetlayer) VALUES (?,?,?,?,?,?)");
		// Parameter 1 (id) is bound by insert.
		if (record.course == null) {
			// 4 is the SQL type code for INTEGER
			statement.setNull(2, 4);
		} else {
			statement.setInt(2, record.course.getId().intValue());
		}
		statement.setInt(3, record.sortOrder.intValue());
		statement.setString(4, record.title);
		statement.setBoolean(5, record.visible != null && record.visible.booleanValue());
		statement.setInt(6, record.type.getCode());
		return statement;
	}

	@Override
	public final StepListener lookup(Object id) {
		StoredQuestionBlock block = new StoredQuestionBlock();
		block.data.points = (Integer) id;
		return block;
	}
}
