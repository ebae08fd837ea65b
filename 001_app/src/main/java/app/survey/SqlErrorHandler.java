/*
 * Callback that lets a caller decide how an SQLException is handled.
 */
package app.survey;

import java.sql.SQLException;

public abstract interface SqlErrorHandler
{
  public abstract void handle(SQLException exception);
}
