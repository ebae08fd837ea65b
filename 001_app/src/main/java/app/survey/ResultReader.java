/*
 * Wraps a JDBC ResultSet so that no SQLException reaches the caller. Each failure goes to the
 * given DbStatement if there is one, otherwise to ListenerRegistry. The method then returns a
 * fallback value: false, "", 0, an epoch date or timestamp, or null. Callers must ask the
 * statement for errors, as with hasError after executeQuery, because fallbacks look like ordinary
 * data.
 */
package app.survey;

import java.io.InputStream;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;

/**
 * Datenbankzugriffsfassade.
 *
 */
public class ResultReader
{
	/**
	 * Ergebnismenge im Datenbankformat des SQL.
	 */
	private java.sql.ResultSet resultSet;
	
	/**
	 * Statement mit Fehlerhandling. Kann <i>null</i> sein.
	 */
	private DbStatement errorHandler;

	ResultReader() {
	}
	
	/**
	 * Erzeugt einen neuen ResultReader.
	 * @param rs Zugrundeliegende Ergebnismenge
	 */
	public ResultReader(ResultSet rs) {
		this.resultSet = rs;
	}

	/**
	 * Erzeugt einen neuen ResultReader.
	 * @param rs Zugrundeliegende Ergebnismenge
	 */
	public ResultReader(ResultSet rs, DbStatement stmt) {
		this.resultSet = rs;
		this.errorHandler = stmt;
	}

	/**
	 * This routing decides whether a later hasError on the statement can see the failure.
	 */
	private void handleError(SQLException e) {
		if(errorHandler != null)
			errorHandler.recordError(e);
		else
			ListenerRegistry.notifySqlException(e);
	}
	
	public boolean next() {
		try {
			// On error this returns false, which ends a read loop exactly as the last row does.
			return resultSet.next();
		} catch(SQLException e) {
			handleError(e);
			return false;
		}
	}

	public String getString(int colIdx) {
		try {
			return resultSet.getString(colIdx);
		} catch(SQLException e) {
			handleError(e);
			// JDBC returns null for SQL NULL, so "" here signals an error rather than a missing
			// value.
			return "";
		}
	}
	
	public boolean getBoolean(int colIdx) {
		try {
			return resultSet.getBoolean(colIdx);
		} catch(SQLException e) {
			handleError(e);
			return false;
		}
	}
	
	public int getInt(int colIdx) {
		try {
			return resultSet.getInt(colIdx);
		} catch(SQLException e) {
			handleError(e);
			// JDBC also returns 0 for SQL NULL, so a null check needs getObject before getInt.
			return 0;
		}
	}
	
	public Date getDate(int colIdx) {
		try {
			return resultSet.getDate(colIdx);
		} catch(SQLException e) {
			handleError(e);
			// Date(0) is the epoch, which also counts as a real date value.
			return new Date(0);
		}
	}

	public Timestamp getTimestamp(int colIdx) {
		try {
			return resultSet.getTimestamp(colIdx);
		} catch(SQLException e) {
			handleError(e);
			return new Timestamp(0);
		}
	}
	
	public String getString(String column) {
		try {
			return resultSet.getString(column);
		} catch(SQLException e) {
			handleError(e);
			return "";
		}
	}

	public boolean getBoolean(String column) {
		try {
			return resultSet.getBoolean(column);
		} catch(SQLException e) {
			handleError(e);
			return false;
		}
	}
	public int getInt(String column) {
		try {
			return resultSet.getInt(column);
		} catch(SQLException e) {
			handleError(e);
			return 0;
		}
	}
	
	public Date getDate(String column) {
		try {
			return resultSet.getDate(column);
		} catch(SQLException e) {
			handleError(e);
			return new Date(0);
		}
	}

	public Timestamp getTimestamp(String column) {
		try {
			return resultSet.getTimestamp(column);
		} catch(SQLException e) {
			handleError(e);
			return new Timestamp(0);
		}
	}

	public InputStream getBinaryStream(String colKey) {
		try {
			return resultSet.getBinaryStream(colKey);
		} catch(SQLException e) {
			handleError(e);
			// Both null and a null stream from JDBC are possible here; only the error handler
			// tells them apart.
			return null;
		}
	}

	public ResultSetMetaData getMetaData() {
		try {
			return resultSet.getMetaData();
		} catch(SQLException e) {
			handleError(e);
			return null;
		}
	}

	public Object getObject(int column) {
		try {
			return resultSet.getObject(column);
		} catch(SQLException e) {
			handleError(e);
			return null;
		}
	}

	public Object getObject(String column) {
		try {
			return resultSet.getObject(column);
		} catch(SQLException e) {
			handleError(e);
			return null;
		}
	}

}
