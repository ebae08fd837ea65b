package app.survey;

import org.apache.log4j.Logger;

/**
 * Exception whose string form shows message and cause in short form unless
 * debug logging is enabled
 * 
 */
public class DatabaseException extends Exception {
    /**
     * log4j
     */
    private static final Logger log = Logger.getLogger(DatabaseException.class);

    /**
     * ctor
     * @param message message
     */

    public DatabaseException(String message) {
        super(message);
    }

    /**
     * ctor
     * @param message message
     * @param cause cause
     */
    public DatabaseException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Returns message and cause
     * @return message and cause
     */
    public String toString() {
        // With debug logging on, the full Throwable form is used. Otherwise it is class plus
        // message, and one level of cause, e.g. "app.survey.DatabaseException: load failed\nCaused by:
        // java.sql.SQLException: timeout".
        if (log.isDebugEnabled())
            return super.toString();
        String retVal = this.getClass().getName() + ": " + getMessage();
        if (getCause() != null)
            retVal = retVal + "\nCaused by: " + getCause().getClass().getName() +  ": " + getCause().getMessage();
        return retVal;
    }
}
