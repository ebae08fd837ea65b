package app.survey;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * The statements that delete one object, run by DeleteTransaction on a transaction connection.
 * update() runs after the commit.
 */
public interface StatementBatch extends PendingUpdate {

    /**
     * @return true if the object may be deleted
     */
    boolean isApplicable(Connection connection) throws SQLException;

    /**
     * Removes the dependent rows before the statements run.
     */
    void apply(Connection connection) throws SQLException;

    /**
     * @return the delete statements, executed in order
     */
    PreparedStatement[] createStatements(Connection connection) throws SQLException;
}
