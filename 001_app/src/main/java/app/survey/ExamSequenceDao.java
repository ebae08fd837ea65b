/*
 * Persistence of courses through Evaluation.database2: createQuery() lists the course ids of one
 * subject, createStatement() binds an ExamData into an insert on veranstaltung, and lookup() turns
 * an id into an Evaluation holding only that id.
 */
package app.survey;

import de.talvano.common.Stuff;

final class ExamSequenceDao extends AbstractEntityDao {
	@Override
	final String getTableName() {
		return "veranstaltungseq";
	}

	@Override
	final DbStatement createQuery(Subject subject) {
		DbStatement statement;
		(statement = Evaluation.database2.prepare("SELECT v.id FROM veranstaltung v,evaluation z WHERE v.evalid=z.id AND z.fachid=? ORDER BY name"))
				.setInt(1, subject.getId().intValue());
		return statement;
	}

	@Override
	final DbStatement createStatement(Object data) {
		ExamData examData = (ExamData) data;
		// The name is shortened with a limit of 100 and the result also replaces examData.name.
		examData.name = Stuff.truncate(examData.name, 100);
		DbStatement statement;
		(statement = Evaluation.database2.prepare("INSERT INTO veranstaltung (id, name, kvvid, categoryid, private, evalid, dozentid, webboxid, typ, onlinerunstatus, participants, free1, free2, free3) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)"))
				.setString(2, examData.name);
		statement.setString(3, examData.kvvId);
		// category, privateFlag, evaluation and lecturer are dereferenced without checks, so they
		// must be non-null.
		statement.setInt(4, examData.category.getId().intValue());
		statement.setInt(5, examData.privateFlag.booleanValue() ? 1 : 0);
		statement.setInt(6, examData.evaluation.getId().intValue());
		statement.setInt(7, examData.lecturer.getId().intValue());
		if (examData.webBox == null) {
			// The numbers are java.sql.Types codes: 4 is INTEGER, 5 SMALLINT, 12 VARCHAR.
			statement.setNull(8, 4);
		} else {
			statement.setInt(8, examData.webBox.getId().intValue());
		}
		// EvalType.NONE is stored as NULL in typ; evalType itself must not be null.
		if (!examData.evalType.equals(EvalType.NONE)) {
			statement.setInt(9, examData.evalType.getKey().intValue());
		} else {
			statement.setNull(9, 4);
		}
		EvaluationPhase step;
		// A run status without a criterion leaves onlinerunstatus NULL; otherwise its step number
		// is stored.
		if ((step = examData.runStatus.getCriterion()) == null) {
			statement.setNull(10, 5);
		} else {
			statement.setInt(10, step.getStep());
		}
		statement.setInt(11, examData.participants);
		// Each free text column gets NULL when its field is null, else the text.
		if (examData.free1 == null) {
			statement.setNull(12, 12);
		} else {
			statement.setString(12, examData.free1);
		}
		if (examData.free2 == null) {
			statement.setNull(13, 12);
		} else {
			statement.setString(13, examData.free2);
		}
		if (examData.free3 == null) {
			statement.setNull(14, 12);
		} else {
			statement.setString(14, examData.free3);
		}
		return statement;
	}

	@Override
	public final StepListener lookup(Object key) {
		Integer id = (Integer) key;
		Evaluation exam2;
		(exam2 = new Evaluation()).data.id = id;
		return exam2;
	}
}
