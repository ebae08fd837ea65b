/*
 * Lazily loads the answer texts of one AnswerRange from table antwortalt into a map keyed by the
 * ScaleAnswer built from each row's type. getTexts() calls load() before returning the map; saving
 * is refused, and bindConnection deletes the range's rows on the given connection.
 */
package app.survey;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

final class AnswerRangeLoader extends LazyLoadable {
	private AnswerRange range;

	private HashMap texts;

	public AnswerRangeLoader(AnswerRange range) {
		texts = new HashMap();
		this.range = range;
	}

	@Override
	protected final boolean doLoad() {
		DbStatement statement = null;
		try {
			// Cleared first so a reload keeps no texts from rows that no longer exist.
			texts.clear();
			statement = context.prepare("SELECT text, type FROM antwortalt WHERE antwortrangeid=?");
			statement.setInt(1, range.getId().intValue());
			ResultReader resultReader = statement.executeQuery();
			// On a query error false is returned before any row is read; the finally block still
			// returns the statement.
			if (statement.hasError()) {
				return false;
			}
			while (resultReader.next()) {
				ScaleAnswer scale = ScaleAnswer.fromValue(resultReader.getInt("type"));
				String text = resultReader.getString("text");
				// Rows with the same type overwrite each other, so the last one read wins.
				texts.put(scale, text);
			}
		} finally {
			context.returnPreparedStatement(statement);
		}
		return true;
	}

	@Override
	protected final boolean doSave() {
		throw new UnsupportedOperationException("AntwortRange is immutable");
	}

	public final Map getTexts() {
		load();
		return texts;
	}

	@Override
	protected final void bindConnection(Connection connection) throws SQLException {
		// A range without an id has no stored rows to delete.
		if (range.getId() == null) {
			return;
		}
		Statement statement = connection.createStatement();
		try {
			statement
					.executeUpdate("DELETE FROM antwortalt WHERE antwortrangeid=" + range.getId());
		} finally {
			statement.close();
		}
	}
}
