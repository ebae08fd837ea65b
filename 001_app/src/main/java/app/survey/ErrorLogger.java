/*
 * Routes database and task errors to a log4j logger through one lazily created shared instance.
 * Both handlers build a one-line headline. When the static verbose flag is set, they log that
 * headline together with the throwable, so the stack trace is printed. Otherwise they log a single
 * string built by formatMessage.
 */
package app.survey;

import java.sql.SQLException;

import org.apache.log4j.Logger;

public class ErrorLogger implements ErrorHandler, SqlErrorHandler {

	private static final Logger log = Logger.getLogger( ErrorLogger.class );

	private static ErrorLogger instance;

	private static boolean verbose = true;

	private ErrorLogger() {
	}

	public static ErrorLogger getInstance() {
		if ( instance == null )
			instance = new ErrorLogger();

		return instance;
	}

	/**
	 * Handles an SQLException that occured while querying the database.
	 * 
	 * @param e
	 *            The occured SQLException.
	 */
	@Override
	public final void handle( SQLException e ) {
		final String topText = "Database access error occured.";

		if ( verbose ) {
			log.error( topText, e );
		} else {
			String errStr = formatMessage( e, topText );
			log.error( errStr );
		}
	}

	/**
	 * Builds at most three lines: the headline, the class and message of e, and the class and
	 * message of its immediate cause. Deeper causes and stack traces are dropped.
	 */
	private static String formatMessage( Throwable e, String topText ) {
		String errStr = topText + "\n" + e.getClass().getName() + ": " + e.getMessage();

		Throwable cause = e.getCause();
		if ( cause != null ) {
			errStr += "\nCaused by: " + cause.getClass().getName() + ": " + cause.getMessage();
		}
		return errStr;
	}

	/**
	 * Handles a Throwable that occured while executing a task.
	 * 
	 * @param e
	 *            The occured Throwable.
	 */
	@Override
	public final void handleError( String source, Throwable e, boolean probPrevErr ) {
		final String topText = "Error occured" + ( probPrevErr ? ", probably user" : "" ) + ".";

		if ( verbose ) {
			log.error( topText, e );
		} else {
			String errStr = formatMessage( e, topText );
			log.error( errStr );
		}
	}
}
