/*
 * Checks that the stored sums agree with the raw data. For each row of bewertung, it counts the
 * rawdata rows, joined to rawdatavl, that have the same question, person, answer and event, and
 * compares that count with the row's anzahl. setVisible runs the whole check on a pooled
 * transaction connection and stores the outcome in message and details. getSubtitle and
 * getDescription only return what the most recent setVisible call stored. close is a shared static
 * helper for closing statements.
 */
package app.survey;

import de.talvano.zensus.Initializer;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.log4j.Logger;

/**
 * Prüft ob Summen- und Rohdaten konsistent sind.
 */
public class DataConsistencyCheck implements EvaluationLabel {
    private static final Logger log = Logger.getLogger(DataConsistencyCheck.class);
    
    /**
     * Fetched once, when the class is initialised, and shared by every instance.
     */
    private static ConnectionPool dbManager = Initializer.getDataModel();
    
    /**
     * Stays null when no mismatch is found. Otherwise it holds the failure text or the number of
     * mismatches.
     */
    private String message;
    /**
     * HTML text with one line per counted mismatch.
     */
    private String details;
    
    @Override
    public final String getTitle() {
    	return "Konsistenz von Summen- und Rohdaten";
    }

	@Override
	public final void setVisible(final boolean isVisible) {
		final StringBuffer buffer = new StringBuffer();
		// This connection has to go back to the pool in the finally block, together with any
		// SQLException, so the pool can see whether the work failed.
		final Connection connection = dbManager.getTransactionConnection();
		SQLException sqlException = null;
		int count = 0;
		
		Statement stmt = null;
		PreparedStatement stmtRawData = null;
		PreparedStatement stmtRawDataCount = null;
		
		try {
			stmt = connection.createStatement();
			ResultSet rs = stmt.executeQuery("SELECT * from bewertung");
			
			// Both statements are prepared once and then reused for every bewertung row, with only
			// their parameters changing.
			stmtRawData = connection.prepareStatement("SELECT count(r.id) FROM rawdata r,rawdatavl rv WHERE rv.id = r.id AND r.frageid=? AND r.personid=? AND r.antwort=? AND rv.veranstaltungid=?");
			stmtRawDataCount = connection.prepareStatement("SELECT count(*) FROM rawdatavl WHERE veranstaltungid=?");
			
			while (rs.next()) {
				final int evaluationId = rs.getInt("veranstaltungid");
				final int personId = rs.getInt("personid");
				final String answerId = rs.getString("antwort");
				final int questionId = rs.getInt("klickfrageid");
				final int ratingCount = rs.getInt("anzahl");
				
				stmtRawData.setInt(1, questionId);
				stmtRawData.setInt(2, personId);
				stmtRawData.setString(3, answerId);
				stmtRawData.setInt(4, evaluationId);
				
				ResultSet rs2 = stmtRawData.executeQuery();
				// A count query returns exactly one row, so next() is called without checking its
				// result.
				rs2.next();
				final int rawDataCount = rs2.getInt(1);
				
				// Example: anzahl 3 against 2 matching raw rows is a mismatch. The event's total
				// number of raw rows then decides whether it gets reported.
				if (ratingCount != rawDataCount) {
					stmtRawDataCount.setInt(1, evaluationId);
					ResultSet rs3 = stmtRawDataCount.executeQuery();
					rs3.next();
					int eventRawDataCount = rs3.getInt(1);
					// When the event has no raw rows at all, its sums come from data without raw
					// records. Such a row is only logged and is not counted.
					if (eventRawDataCount == 0) {
						log.warn("alte Daten" + " v" + evaluationId + " p" + personId + " f" + questionId + " ans " + answerId);
						continue;
					}
					
					count++;
					buffer.append("Veranstaltung ");
					buffer.append(evaluationId);
					buffer.append(" Person ");
					buffer.append(personId);
					buffer.append(" Frage ");
					buffer.append(questionId);
					buffer.append(" Antwort ");
					buffer.append(answerId);
					buffer.append(": Summe ");
					buffer.append(ratingCount);
					buffer.append(" != ");
					buffer.append(rawDataCount);
					buffer.append(" Rohdatensätze.<br>");
				}
			}
		} catch (SQLException e) {
			log.error("", e);
			sqlException = e;
		} finally {
			// Statements are closed in the reverse order of their creation, and all of them before
			// the connection is returned.
			close(stmtRawDataCount);
			close(stmtRawData);
			close(stmt);
			dbManager.returnTransactionConnection(connection, sqlException);
		}
		
		// message is set on a database error or when at least one mismatch was found.
		if (sqlException != null) {
			message = "Prüfung fehlgeschlagen: " + sqlException.getMessage();
		} else if (count > 0) {
			message = "Nicht passende Daten gefunden (" + count + ")";
		} else {
			message = null;
		}
		
		// Wrapped in html even when the buffer is empty, so the description is "<html></html>" and
		// never null once a check has run.
		details = "<html>" + buffer.toString() + "</html>";
	}
	
	/** Closes the statement, logging a failure; also used by the other data checks of DataCheckTask. */
	static void close(final Statement statement) {
		if (statement != null) {
			try {
				statement.close();
			} catch (SQLException e) {
				log.error("", e);
			}
		}
	}

	@Override
	public final String getSubtitle() {
		return message;
	}

	@Override
	public final String getDescription() {
		return details;
	}
}
