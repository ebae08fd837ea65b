package app.survey;

import de.talvano.zensus.Initializer;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * Runs the deletion of a statement batch inside a transaction.
 */
class DeleteTransaction {
    private static final Logger log = Logger.getLogger(DeleteTransaction.class);
    private static ConnectionPool db = Initializer.getDataModel();
    private StatementBatch task;

    /**
     * @param task - the batch that should be deleted later
     */
    public DeleteTransaction(StatementBatch task) {
        this.task = task;
    }

    /**
     * Precheck, whether deleting a task would be feasible.
     * @return true, iff the given task could be deleted on this database.
     */
    public final boolean tryDelete() {
        // A dry run: only isApplicable is called. endTransaction receives the SQLException, or
        // null if there was none.
        Connection con = db.getTransactionConnection();
        SQLException failure = null;
        try {
            try {
                return task.isApplicable(con);
            } catch (SQLException e) {
                failure = e;
                log.error("", failure);
                return false;
            }
        } finally {
            db.endTransaction(con, failure);
        }
    }

    /**
     * Execute this task. Errors will be notified via the ListenerRegistry.
     */
    public final void run() {
        Connection con = db.getTransactionConnection();
        SQLException failure = null;
        try {
            try {
                // Commits only after every statement has run, and onCommitted runs only after the
                // commit succeeds. A failure is logged, reported and passed to closeTransaction.
                deleteRecords(con);

                con.commit();
                task.update();
            } catch (SQLException e) {
                failure = e;
                log.error("", failure);
                ListenerRegistry.notifySqlException(failure);
            }
        } finally {
            db.closeTransaction(con, failure);
        }
    }

    /**
     * Order: check applicability, then apply, then run each statement from createStatements. This
     * method does not commit; the caller owns the transaction.
     */
    public final PendingUpdate deleteRecords(Connection con) throws SQLException {
        boolean deletable = task.isApplicable(con);
        if (!deletable) {
            throw new SQLException("not deletable");
        }
        task.apply(con);

        PreparedStatement[] stmt = task.createStatements(con);
        for (int i = 0, l = stmt.length; i < l; i++) {
            PreparedStatement ps = stmt[i];

            ps.executeUpdate();
        }
        return task;
    }
}
