/*
 * Batch step that removes one category. isApplicable allows deletion only when no veranstaltung
 * row references the category, and createStatements returns the single DELETE. apply runs
 * createTables on the category, and update refreshes it and broadcasts a CategoriesChangedVisitor
 * through DataChangeDispatcher.
 */
package app.survey;

import de.talvano.zensus.Initializer;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

final class CategoryDeleter implements StatementBatch {
	private Category category;

	CategoryDeleter(Category c) {
		category = c;
	}

	@Override
	public final boolean isApplicable(Connection connection) throws SQLException {
		try (PreparedStatement checkStatement = connection.prepareStatement(
				"SELECT id FROM veranstaltung WHERE categoryid=? " + Initializer.getDialect().getLimitOneClause())) {
			checkStatement.setInt(1, category.getId());
			ResultSet rs = checkStatement.executeQuery();
			// An empty result means nothing references the category, so deletion may go ahead. The
			// dialect's limit-one clause stops the check at the first match.
			if (!rs.next()) {
				return true;
			} else {
				return false;
			}
		}
	}

	@Override
	public final PreparedStatement[] createStatements(
			Connection connection) throws SQLException {
		PreparedStatement p = connection.prepareStatement("DELETE FROM category WHERE id=?");
		p.setInt(1, category.getId());
		return new PreparedStatement[] { p };
	}

	@Override
	public final void apply(Connection connection) throws SQLException {
		category.createTables(connection);
	}

	@Override
	public final void update() {
        // The cached result is released before begin runs again, so listeners see the category
        // after the reload.
        category.releaseResult();
        category.begin();
        DataChangeDispatcher.dispatch(new CategoriesChangedVisitor());
	}
}
