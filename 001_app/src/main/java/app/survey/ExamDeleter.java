/*
 * Batch that deletes one course and its dependent rows. isApplicable() allows it only when the
 * course has no references; createStatements() first detaches the course from its auth domain,
 * then returns the delete statements; apply() calls createTables() on the connection and update()
 * refreshes in-memory state and dispatches a courses-changed notice.
 */
package app.survey;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

final class ExamDeleter implements StatementBatch {
	private Evaluation exam;

	ExamDeleter(Evaluation exam) {
		this.exam = exam;
	}

	@Override
	public final boolean isApplicable(Connection connection) throws SQLException {
		return exam.hasNoReferencesOn(connection, Evaluation.getSqlTemplates());
	}

	@Override
	public final PreparedStatement[] createStatements(Connection connection) throws SQLException {
		PreparedStatement referenceQuery;
		referenceQuery = connection.prepareStatement("SELECT authdomainid FROM va2domain WHERE veranstaltungid=?");
		try {
			referenceQuery.setInt(1, exam.getId());
			ResultSet resultSet;
			// Only the first matching domain row is used.
			if ((resultSet = referenceQuery.executeQuery()).next()) {
				int realmId = resultSet.getInt(1);
				AuthDomain realm;
				(realm = AuthDomain.getById(realmId)).removeVeranstaltung(exam);
				// A domain left with no evaluations and no courses is deleted on the same
				// connection.
				if (realm.getEvaluations().size() + realm.getVeranstaltungen().size() == 0) {
					realm.deleteFromDatabase(connection);
				}
			}
		} finally {
			referenceQuery.close();
		}
		// Order matters: pendingdata rows are found through pendingquestionnaire ids before those
		// rows are deleted, and the veranstaltung row goes last after all rows that refer to it.
		String[] statementTemplates = {
				"DELETE from wurdebenutzt WHERE veranstaltungid=?",
				"DELETE from linkedvas WHERE veranstaltungid=?",
				"DELETE from vaabo WHERE veranstaltungid=?",
				"DELETE from pendingdata WHERE pendingid IN (SELECT id FROM pendingquestionnaire WHERE veranstaltungid=?)",
				"DELETE from pendingquestionnaire WHERE veranstaltungid=?",
				"DELETE FROM veranstaltung WHERE id=?" };
		PreparedStatement[] statements = new PreparedStatement[statementTemplates.length];
		for (int i = 0; i < statementTemplates.length; i++) {
			statements[i] = connection.prepareStatement(statementTemplates[i]);
			// Every template has exactly one placeholder, the course id.
			statements[i].setInt(1, exam.getId());
		}
		return statements;
	}

	@Override
	public final void apply(Connection connection) throws SQLException {
		exam.createTables(connection);
	}

	@Override
	public final void update() {
		// Captured before releaseResult() and begin() run, then its questions are reloaded.
		Evaluation2 data = exam.getEvaluation();
		exam.releaseResult();
		exam.begin();
		data.reloadQuestions();
		DataChangeDispatcher.dispatch(CoursesChangedVisitor.getInstance());
	}
}
