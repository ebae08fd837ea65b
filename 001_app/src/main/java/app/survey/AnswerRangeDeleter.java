/*
 * Deletes one answer range row as a statement batch, but only while no question still refers to
 * it. isApplicable counts the frage rows that point at the range, and createStatements builds the
 * single DELETE for its id. apply calls createTables on the range. update releases the range's
 * cached result, calls begin on it again and then sends an answer-ranges-changed notice through
 * DataChangeDispatcher.
 */
package app.survey;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

final class AnswerRangeDeleter
  implements StatementBatch
{
  /**
   * The range whose id drives both the reference count and the delete.
   */
  private AnswerRange group;
  
  AnswerRangeDeleter(AnswerRange group)
  {
    this.group = group;
  }
  
  @Override
  public final boolean isApplicable(Connection connection)
    throws SQLException
  {
    // Counts the questions whose antwortrangeid equals this range's id; the column alias anzahl is
    // the name getInt reads below.
    try (PreparedStatement stmt = connection.prepareStatement("SELECT COUNT(*) AS anzahl FROM frage  WHERE antwortrangeid =?")) {
    stmt.setInt(1, group.getId());
    ResultSet query = stmt.executeQuery();
    // COUNT(*) yields exactly one row, so next() is called without checking its result.
    query.next();
    int count = query.getInt("anzahl");
    // The batch applies only when zero questions reference the range; a count of 3, for example,
    // returns false.
    if (count == 0) {
      return true;
    }
    return false;
    }
  }
  
  @Override
  public final PreparedStatement[] createStatements(Connection connection)
    throws SQLException
  {
    // The statement is returned without being executed and is not closed here.
    PreparedStatement del = connection.prepareStatement("DELETE FROM antwortrange WHERE id=?");
    del.setInt(1, group.getId());
    return new PreparedStatement[] { del };
  }
  
  @Override
  public final void apply(Connection connection)
    throws SQLException
  {
    group.createTables(connection);
  }
  
  @Override
  public final void update()
  {
    // The cached result is released first so that the range is reloaded after the delete.
    group.releaseResult();
    group.begin();
    // Listeners hear of the change only after the range has been released and begun again.
    DataChangeDispatcher.dispatch(new AnswerRangesChangedVisitor());
  }
}
