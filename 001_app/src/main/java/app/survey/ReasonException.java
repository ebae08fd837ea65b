package app.survey;

import java.sql.SQLException;

/**
 * Ausnahme mit Grund und wahlweise Code oder Datenbankfehler.
 *
 */
public final class ReasonException extends Exception {

	/** Grund der Ausnahme */
	public LockFailureReason reason;
	
	/** Zusätzlicher Code zum Grund */
	public int code;
	
	/** Datenbankfehler */
	public SQLException sqlException;
	
	/**
	 * Konstruiert eine Ausnahme.
	 * @param reason Grund der Ausnahme
	 * @param computerId Zusätzlicher Code zum Grund
	 */
	public ReasonException(LockFailureReason reason, int computerId) {
		// Only this constructor sets code, and sqlException stays null.
		this.reason = reason;
		this.code = computerId;
	}
	
	/**
	 * Konstruiert eine Ausnahme.
	 * @param reason Grund der Ausnahme
	 * @param sqlException Datenbankfehler
	 */
	public ReasonException(LockFailureReason reason, SQLException sqlException) {
		// Only this constructor sets sqlException, and code stays 0.
		this.reason = reason;
		this.sqlException = sqlException;
	}
	
	/** @see java.lang.Throwable#getMessage() */
	@Override
	public final String getMessage() {
		StringBuffer msg = new StringBuffer();
		msg.append("Reason: ");
		msg.append(reason);
		msg.append("\n");
		// No constructor passes a message to Exception, so this line shows the database error or the code.
		msg.append(sqlException != null ? "SQL error: " + sqlException.getMessage() : "Code: " + code);
		return msg.toString();
	}
}
