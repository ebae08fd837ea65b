/*
 * Wraps a single PreparedStatement so callers can bind parameters and execute without handling
 * SQLException. Every wrapped call catches the exception, stores it as the current error and
 * forwards it to ListenerRegistry, then returns a fallback value: an EmptyResultSet, 0, false or
 * null. A stored error is kept until clearError runs, so a caller can bind, execute and then check
 * hasError once for the whole sequence. When ConnectionPool.timingEnabled is set, executeQuery and
 * executeUpdate also record their duration.
 */
package app.survey;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;

import org.apache.log4j.Logger;

/**
 * Helper class to wrap a {@link PreparedStatement} and avoid numerous try/catch blocks.<br>
 * SQLExceptions are recorded and passed on to the {@link ListenerRegistry}.
 */
public class DbStatement {

  private static Logger logger = Logger.getLogger(DbStatement.class);

  private PreparedStatement statement;

  private String sql;

  /**
   * Counts successful executeQuery and executeUpdate calls only; execute and failed calls leave it
   * unchanged, and only resetExecutionCount sets it back to 0.
   */
  private int executionCount;

  public final int getExecutionCount() {
    return executionCount;
  }

  /** Error that was reported during last transaction (if any). */
  private SQLException error;

  /** Duration of last execution in Milliseconds. */
  private long lastDuration;

  public final void resetExecutionCount() {
    executionCount = 0;
  }

  /**
   * Only meaningful when ConnectionPool.timingEnabled was set during the last query or update;
   * otherwise it keeps an earlier timed value, or 0.
   */
  public final long getDuration() {
    return lastDuration;
  }

  public final String getSql() {
    return sql;
  }

  public DbStatement(PreparedStatement stmt, String sqlQuery) {
    super();
    statement = stmt;
    sql = sqlQuery;
  }

  @Override
  public String toString() {
    String result = statement == null ? "PreparedStatement is null" : statement.toString();
    return "PreparedStatement.toString()=\"" + result + "\"; SQL=\"" + sql + "\"";
  }

  /**
   * Every wrapper routes its SQLException through here, so the latest failure replaces any earlier
   * one.
   */
  final void recordError(SQLException ex) {
    error = ex;
    ListenerRegistry.notifySqlException(ex);
  }

  public final void clearError() {
    error = null;
  }

  /**
   * True after any failed call since construction or the last clearError, even if later calls
   * succeeded.
   */
  public final boolean hasError() {
    if (error != null) {
      return true;
    }
    return false;
  }

  public final SQLException getError() {
    return error;
  }

  public final ResultReader executeQuery() {
    ResultReader result;
    try {
      if (ConnectionPool.timingEnabled) {
        // The field first holds the start time and becomes a difference after the call, so the
        // duration includes building the ResultReader.
        lastDuration = System.currentTimeMillis();
      }
      result = new ResultReader(statement.executeQuery(), this);
      if (ConnectionPool.timingEnabled) {
        lastDuration = System.currentTimeMillis() - lastDuration;
      }
      executionCount++;
    } catch (SQLException ex) {
      recordError(ex);
      // On failure the caller still gets a non-null result; only hasError tells it apart from a
      // genuinely empty one.
      result = new EmptyResultSet();
    }
    return result;
  }

  public final int executeUpdate() {
    int result;
    try {
      if (ConnectionPool.timingEnabled) {
        lastDuration = System.currentTimeMillis();
      }
      result = statement.executeUpdate();

      if (ConnectionPool.timingEnabled) {
        lastDuration = System.currentTimeMillis() - lastDuration;
      }
      executionCount++;
    } catch (SQLException ex) {
      recordError(ex);
      // A failure also returns 0, the same as an update that matched no rows, so only hasError
      // distinguishes them.
      return 0;
    }
    return result;
  }

  public final void setNull(int parameterIndex, int sqlType) {
    try {
      statement.setNull(parameterIndex, sqlType);
    } catch (SQLException ex) {
      recordError(ex);
    }
  }

  public final void setBoolean(int parameterIndex, boolean x) {

    try {
      statement.setBoolean(parameterIndex, x);
    } catch (SQLException ex) {
      recordError(ex);
    }

  }

  public final void setInt(int parameterIndex, int x) {
    try {
      statement.setInt(parameterIndex, x);
    } catch (SQLException ex) {
      recordError(ex);
    }
  }

  public final void setString(int parameterIndex, String x) {
    try {
      statement.setString(parameterIndex, x);
    } catch (SQLException ex) {
      recordError(ex);
    }

  }

  public final void setDate(int parameterIndex, Date x) {
    try {
      statement.setDate(parameterIndex, x);
    } catch (SQLException ex) {
      recordError(ex);
    }
  }

  public final void setTimestamp(int parameterIndex, Timestamp x) {
    try {
      statement.setTimestamp(parameterIndex, x);
    } catch (SQLException ex) {
      recordError(ex);
    }
  }

  public final void setBinaryStream(int parameterIndex, InputStream x, int length) {
    try {
      statement.setBinaryStream(parameterIndex, x, length);
    } catch (SQLException ex) {
      recordError(ex);
    }
  }

  public final boolean execute() {

    try {
      return statement.execute();
    } catch (SQLException ex) {
      recordError(ex);
      return false;
    }
  }

  public final Connection getConnection() {
    try {
      return statement.getConnection();
    } catch (SQLException ex) {
      recordError(ex);
      return null;
    }

  }
}
