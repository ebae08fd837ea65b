/*
 * Static registry that passes SQL exceptions and other errors on to every registered handler, in
 * the order they were added. With no handler registered, the problem is only logged as a warning.
 * The lists are shared static state, so every caller sees the same handlers.
 */
package app.survey;

import java.sql.SQLException;
import java.util.ArrayList;

import org.apache.log4j.Logger;

public class ListenerRegistry
{
	private static final Logger log = Logger.getLogger(ListenerRegistry.class);
	private static ArrayList sqlListeners = new ArrayList();
	private static ArrayList errorListeners = new ArrayList();

	public static void notifySqlException(SQLException e)
	{
		if (!sqlListeners.isEmpty())
		{
			for (Object sqlListener : sqlListeners)
			{
				((SqlErrorHandler) sqlListener).handle(e);
			}
		} else log.warn("no listeners registered for SQLExceptions", e);
	}

	public static void notifyError(String title, Throwable t, boolean fatal)
	{
		if (!errorListeners.isEmpty())
		{
			for (Object errorListener : errorListeners)
			{
				((ErrorHandler) errorListener).handleError(title, t, fatal);
			}
		} else log.warn("no listeners registered for Error " + title + "; " + fatal, t);
	}

	public static void addSqlListener(SqlErrorHandler listener)
	{
		// Null is ignored, and a handler already present by equals is not added again, so each one
		// is called once per notification.
		if (listener == null) return;
		if (!sqlListeners.contains(listener))
		{
			sqlListeners.add(listener);
		}
	}

	public static void removeSqlListener(SqlErrorHandler listener)
	{
		if (sqlListeners.contains(listener))
		{
			sqlListeners.remove(listener);
		}
	}

	public static void addErrorListener(ErrorHandler errorHandler)
	{
		if (errorHandler == null) return;
		if (!errorListeners.contains(errorHandler))
		{
			errorListeners.add(errorHandler);
		}
	}
}
