package app.survey;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

final class DeleteCatalogStatement implements StatementBatch
{
    private PendingUpdate nextStatement;
    private QuestionCatalog catalog;

    DeleteCatalogStatement(QuestionCatalog catalog)
    {
        this.catalog = catalog;
    }

    public final boolean isApplicable(Connection conn) throws SQLException
    {
        return catalog.checkReferences(conn) == null;
    }

    public final PreparedStatement[] createStatements(Connection conn)
            throws SQLException
    {
        PreparedStatement ps;
        // The DELETE is executed right here, not returned; the prepared statement is closed in the
        // finally block even when setInt or executeUpdate throws.
        ps = conn.prepareStatement(
                "DELETE FROM fragenkatalog WHERE id=?");
        try
        {
            ps.setInt(1, catalog.getId());
            ps.executeUpdate();
        }
        finally
        {
            ps.close();
        }

        // ask structure
        nextStatement = catalog.getStructure().deleteFromDatabase(conn);

        // An empty array is returned because all deletion work has already been executed above.
        return new PreparedStatement[ ] { };
    }

    public final void apply(Connection connection) throws SQLException
    {
        catalog.createTables(connection);
    }

    public final void update()
    {
        // Completes the structure deletion first, then drops the cached result and calls begin on
        // the catalog and its evaluation type before listeners are notified.
        nextStatement.update();

        catalog.releaseResult();
        catalog.begin();
        catalog.getEvalType().begin();
        DataChangeDispatcher.dispatch(FinishVisitor.getInstance());
    }

}
