/*
 * Maps evaluation records for the table name evalseq: a query lists the ids of a subject's visible
 * evaluations in the shared Evaluation2 order, a statement binds a ReportEntry into an evaluation
 * insert, and lookup turns an id back into a loaded Evaluation2.
 */
package app.survey;

import de.talvano.common.Stuff;

import java.sql.Date;

final class EvaluationSequenceDao extends AbstractEntityDao {

	@Override
	final DbStatement createQuery(Subject subject) {
		DbStatement wrapper;
		(wrapper = Evaluation2.database.createStatement("SELECT id FROM evaluation WHERE fachid=? AND " +
				Evaluation2.getVisibilityCondition() + Evaluation2.ORDER_CLAUSE)).setInt(1, subject.getId().intValue());
		return wrapper;
	}

	@Override
	final String getTableName() {
		return "evalseq";
	}

	@Override
	final DbStatement createStatement(Object object) {
		ReportEntry entry = (ReportEntry) object;
		DbStatement result = Evaluation2.database.createStatement("INSERT INTO evaluation (id, name, laeuft, fachid," +
				" globalevalid, onlinestatus, archived, globalevalnameaddon, grouping, finishdate) VALUES (?,?,?,?," +
				"?,?,?,?,?,?)");
		// The truncated name is written back to the entry, so afterwards it holds exactly what was
		// bound, at most 60 characters.
		entry.name = Stuff.truncate(entry.name, 60);
		result.setString(2, entry.name);
		result.setInt(3, entry.phase.getStep());
		result.setInt(4, entry.faculty.getId().intValue());
		// Identity check against the shared nullEvaluation marker; that marker binds a null
		// instead of an id.
		if (entry.globalEval == GlobalEvaluation.nullEvaluation) {
			result.setNull(5, 4);
		} else {
			result.setInt(5, entry.globalEval.loadId().intValue());
		}
		result.setInt(6, entry.onlineStatus.getCode());
		result.setInt(7, entry.archived.booleanValue() ? 1 : 0);
		result.setString(8, entry.nameAddon);
		if (entry.grouping == null) {
			result.setNull(9, 12);
		} else {
			result.setString(9, entry.grouping);
		}
		if (entry.finishDate == null) {
			result.setNull(10, 91);
		} else {
			result.setDate(10, new Date(entry.finishDate.getTime()));
		}
		return result;
	}

	@Override
	public final StepListener lookup(Object o) {
		Integer id = (Integer) o;
		Evaluation2 result = new Evaluation2();
		// Only the id is set; ensureLoaded fills in the rest before the object is returned.
		result.data.id = id;
		result.ensureLoaded();
		return result;
	}

}
