/*
 * Statement batch that deletes one person row by id. isApplicable reports whether the person has
 * no references, checked with the queries from Person.getQueries(). createStatements prepares the
 * single DELETE, and apply calls the person's createTables on the given connection.
 */
package app.survey;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

final class PersonDeleteOperation implements StatementBatch {

	private Person person;
	PersonDeleteOperation(Person p1) { person = p1; }

	public final boolean isApplicable(Connection connection) throws SQLException {
		return person.hasNoReferencesOn(connection, Person.getQueries());
	}

	public final PreparedStatement[] createStatements(Connection connection) throws SQLException {
		PreparedStatement statement;
		(statement = connection.prepareStatement("DELETE FROM person WHERE id=?")).setInt(1, person.getId());
			
		return new PreparedStatement[] { statement };
	}

	public final void apply(Connection connection) throws SQLException { person.createTables(connection); }

	/**
	 * Runs after the batch: releases, begins, then dispatches a PersonsChangedVisitor event.
	 */
	public final void update() { person.releaseResult(); person.begin(); DataChangeDispatcher.dispatch(new PersonsChangedVisitor()); }
}
