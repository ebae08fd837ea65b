/*
 * Database access object named after the questionnareseq table. Its createStatement builds an
 * INSERT into the questionnare table from an ExamRecord. It fills the event id, label, type and
 * generic reference. lookup loads a Questionnaire by number. createQuery is not supported and
 * throws.
 */
package app.survey;

import java.sql.Types;

final class QuestionnaireSequence extends AbstractEntityDao {

	@Override
	final DbStatement createQuery(Subject source) {
		throw new UnsupportedOperationException();
	}
	
	@Override
	final String getTableName() {
		return "questionnareseq";
	}
	
	@Override
	final DbStatement createStatement(Object o) {
		ExamRecord b = (ExamRecord) o;
		DbStatement stmt = Questionnaire.
            database.prepare("INSERT INTO questionnare (id,veranstaltungid,xmlstring," +
				                         "type,genericid) VALUES (?,?,?,?," +
				                         "?)");
		final ExamData data;
		stmt.setInt(2, (data = b.owner.getData()).id.intValue());
		stmt.setString(3, b.label);
		stmt.setInt(4, b.period.getValue());
		// Without a parent the generic column is set to SQL NULL. Otherwise it takes the parent's
		// page count value.
		if(b.parent == null) {
			stmt.setNull(5, Types.INTEGER);
		} else {
			stmt.setInt(5, b.parent.getPageCount().intValue());
		}
		return stmt;
	}

	@Override
	public final StepListener lookup(Object id) {
		Questionnaire dsQuest = new Questionnaire();
		dsQuest.data.number = (Integer) id;
		dsQuest.ensureLoaded();
		return dsQuest;
	}
}
