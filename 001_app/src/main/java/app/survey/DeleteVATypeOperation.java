/*
 * Batch operation that deletes one course type row. isApplicable allows the deletion only when no
 * course and no default catalog references the type. createStatements yields the single DELETE
 * statement, apply passes the connection to the type, and update reloads the type and broadcasts
 * the change.
 */
package app.survey;

import de.talvano.zensus.Initializer;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Löscht einen Veranstaltungstyp.
 */
final class DeleteVATypeOperation implements StatementBatch{
  private EvalType vatyp;

  DeleteVATypeOperation(EvalType vatyp) {
    this.vatyp = vatyp;
  }

  /* (non-Javadoc)
   * @see app.survey.StatementBatch#isApplicable(java.sql.Connection)
   */
  @Override
  public final boolean isApplicable(Connection db) throws SQLException {
    // The dialect's limit clause makes each reference probe stop at the first matching row.
    String restriction = Initializer.getDialect().getLimitOneClause();
    String[] sqls = new String[] {"SElECT * FROM veranstaltung WHERE typ=? " + restriction,
            "SELECT * FROM defaultcatalog WHERE vatyp=? " + restriction};
    return this.vatyp.hasNoReferencesOn(db, sqls);
  }

  /* (non-Javadoc)
   * @see app.survey.StatementBatch#createStatements(java.sql.Connection)
   */
  @Override
  public final PreparedStatement[] createStatements(Connection db) throws SQLException {
    PreparedStatement deleteItems = db.prepareStatement("DELETE FROM vatyp WHERE id=?");
    // The type's key is the only parameter of the DELETE.
    deleteItems.setInt(1, this.vatyp.getKey());
    return new PreparedStatement[] {deleteItems};
  }

  @Override
  public final void apply(Connection db) throws SQLException {
    this.vatyp.createTables(db);
  }

  @Override
  public final void update() {
    this.vatyp.releaseResult();
    this.vatyp.begin();
    // Listeners are notified only after the type has been released and reloaded.
    DataChangeDispatcher.dispatch(CourseTypesChangedVisitor.getInstance());
  }
  
}
