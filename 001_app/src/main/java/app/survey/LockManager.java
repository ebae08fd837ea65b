/*
 * Manages per-Fach edit locks stored as rows of the schloss table, each holding a user id, a
 * client id and an expiry time in timerep. Each instance method takes a transaction connection and
 * calls loadLock to refresh the cached lockOwner, lockClientId and lockTime fields from the
 * fachid's row. It then inserts, updates or deletes and returns the connection, so those fields
 * only mirror the last read. Expiry times come from the database server clock, so all clients
 * measure them on one clock.
 */
package app.survey;

import de.talvano.zensus.Initializer;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;

import org.apache.log4j.Logger;

public class LockManager {
    private static final Logger LOG = Logger.getLogger(LockManager.class);
    /**
     * Created lazily by getInstance; hasInstance reports whether that has happened without
     * creating it.
     */
    private static LockManager instance = null;
    private static ConnectionPool database = Initializer.getDataModel();
    private User lockOwner = null;
    private int lockClientId = 0;
    private Timestamp lockTime = null;

    private LockManager() {
    }

    public static LockManager getInstance() {
        if (instance == null) {
            instance = new LockManager();
        }
        return instance;
    }

    public static boolean hasInstance() {
        if (instance != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reads the row for fachId into the cached fields. An expiry at or before server time nulls
     * lockTime but keeps the owner and client, which lock treats as an expired lock that may be
     * overwritten. With no row, or on any SQLException, all three fields reset, so callers cannot
     * tell a failed read from an unlocked Fach.
     */
    private void loadLock(Connection tConn, int fachId) {
        PreparedStatement stmt = null;
        try {
            Timestamp dbTimestamp = queryDatabaseTime(tConn);
            stmt = tConn.prepareStatement(
                    "SELECT benutzerid, clientid, timerep FROM schloss WHERE fachid=?");
            stmt.setInt(1, fachId);
            stmt.executeQuery();
            ResultSet rs = stmt.getResultSet();
            if (rs.next()) {
                lockOwner = User.findById(rs.getInt(1));
                lockClientId = rs.getInt(2);
                lockTime = rs.getTimestamp(3);
                // For example, timerep 10:02 against server time 10:03 compares below zero, so the
                // lock counts as expired.
                if (lockTime.compareTo(dbTimestamp) <= 0) {
                    lockTime = null;
                }
            } else {
                lockClientId = 0;
                lockOwner = null;
                lockTime = null;
            }
            stmt.close();
        } catch (SQLException ex) {
            LOG.error("Exception: " + ex);
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (SQLException closeEx) {
                    LOG.error("Exception: " + closeEx);
                }
            }
            lockClientId = 0;
            lockOwner = null;
            lockTime = null;
        }
    }

    public final void lockCurrentFach() throws ReasonException {
        // Locks the open Fach for the logged-in user and this client with a three-minute expiry.
        lock(MainFrame.getUser(), Initializer.getClientId(), MainFrame.requireOpenFach().getId().intValue(), 3);
    }

    /**
     * After loadLock there are three paths. With no row, it inserts one. If a live lock belongs to
     * another user, or to another nonzero client, it returns the connection and throws
     * ReasonException with that id. Otherwise the caller holds the lock or it has expired, and the
     * row is rewritten for the caller. Any SQLException clears the cached fields and throws
     * SQLEXCEPTION.
     */
    public final void lock(User user, int clientId, int fachId, int expirationMinutes) throws ReasonException {
        int userId = user.getId();
        Connection transConn = database.getTransactionConnection();
        loadLock(transConn, fachId);
        if (lockOwner == null) {
            try {
                PreparedStatement pstmt2;
                Timestamp dbTimestamp = queryDatabaseTime(transConn);
                // Expiry is server time plus expirationMinutes*60000 ms, so 3 minutes adds 180000
                // ms. This local shadows the lockTime field, so the field keeps the value that
                // loadLock read.
                Timestamp lockTime = new Timestamp(dbTimestamp.getTime() + expirationMinutes * 60000);
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Locking Fach #" + fachId + " for user #" + userId + " and clientID #" + clientId);
                }
                int count = 1;
                pstmt2 = transConn.prepareStatement("INSERT INTO schloss (benutzerid, clientid, fachid, timerep) VALUES (?, ?, ?, ?)");
                pstmt2.setInt(count++, userId);
                pstmt2.setInt(count++, clientId);
                pstmt2.setInt(count++, fachId);
                pstmt2.setTimestamp(count++, lockTime);
                pstmt2.executeUpdate();
                transConn.commit();
                lockOwner = user;
                lockClientId = clientId;
                pstmt2.close();
                database.returnTransactionConnection(transConn, null);
                return;
            } catch (SQLException exc) {
                LOG.error("Exception: ", exc);
                lockOwner = null;
                lockClientId = 0;
                lockTime = null;
                database.returnTransactionConnection(transConn, exc);
                throw new ReasonException(LockFailureReason.SQLEXCEPTION, exc);
            }
        } else if (lockOwner.getId() != userId && lockTime != null) {
            database.returnTransactionConnection(transConn, null);
            throw new ReasonException(LockFailureReason.LOCKED_BY_OTHER_USER, lockOwner.getId().intValue());
        } else if (lockClientId != 0 && clientId != lockClientId && lockTime != null) {
            database.returnTransactionConnection(transConn, null);
            throw new ReasonException(LockFailureReason.LOCKED_BY_OTHER_CLIENTID, lockClientId);
        }
        // Reached when the caller owns the live lock or the lock has expired. It renews the expiry
        // and records the caller as owner.
        try {
            PreparedStatement pstmt;
            Timestamp dbTimestamp = queryDatabaseTime(transConn);
            Timestamp lockTime = new Timestamp(dbTimestamp.getTime() + expirationMinutes * 60000);
            if (LOG.isDebugEnabled()) {
                LOG.debug("Updating lock for Fach #" + fachId + " and user #" + userId);
            }
            pstmt = transConn.prepareStatement("UPDATE schloss SET timerep=?, benutzerid=?, clientid=? WHERE fachid=?");
            pstmt.setTimestamp(1, lockTime);
            pstmt.setInt(2, userId);
            pstmt.setInt(3, clientId);
            pstmt.setInt(4, fachId);
            pstmt.executeUpdate();
            transConn.commit();
            lockOwner = user;
            lockClientId = clientId;
            pstmt.close();
            database.returnTransactionConnection(transConn, null);
        } catch (SQLException exc) {
            LOG.error("Exception: ", exc);
            lockOwner = null;
            lockClientId = 0;
            lockTime = null;
            database.returnTransactionConnection(transConn, exc);
            throw new ReasonException(LockFailureReason.SQLEXCEPTION, exc);
        }
    }

    /**
     * Deletes the Fach's row only if the stored user and client both match the caller. A foreign
     * lock or a missing row leaves the table untouched. SQL errors are logged, not thrown, and the
     * finally block returns the connection even after the early return.
     */
    public final void unlock(User user, int clientId, int fachId) {
        int userId = user.getId();
        Connection transConn = null;
        SQLException exc = null;
        try {
            PreparedStatement pstmt;
            transConn = database.getTransactionConnection();
            loadLock(transConn, fachId);
            if (lockOwner != null) {
                if (lockOwner.getId() != userId || clientId != lockClientId) {
                    // Lock gehört einem anderen Benutzer oder Clienten
                    return;
                }
                // The WHERE clause repeats the owner checks, so a row that changed after loadLock
                // does not match.
                pstmt = transConn.prepareStatement("DELETE FROM schloss WHERE "
                        + "benutzerid=? AND clientid=? AND fachid=?");
                pstmt.setInt(1, userId);
                pstmt.setInt(2, clientId);
                pstmt.setInt(3, fachId);
                pstmt.executeUpdate();
                transConn.commit();
                lockOwner = null;
                lockClientId = 0;
                lockTime = null;
                pstmt.close();
            }
        } catch (SQLException ex) {
            exc = ex;
            LOG.error("Exception: ", ex);
        } finally {
            database.returnTransactionConnection(transConn, exc);
        }
    }

    /**
     * deletes all locks by the given user and client id for fach ids != fachId
     *
     * @return the number of deleted locks
     */
    public static int deleteOtherFachLocks(User user, int clientId, int fachId) {
        // The pooled statement is returned in finally even if executeUpdate throws.
        DbStatement stmt = null;
        try {
            int userId = user.getId();
            stmt = database.getPreparedStatement("DELETE FROM schloss WHERE benutzerid=? AND clientid=? AND fachid<>?");
            stmt.setInt(1, userId);
            stmt.setInt(2, clientId);
            stmt.setInt(3, fachId);
            return stmt.executeUpdate();
        } finally {
            database.returnPreparedStatement(stmt);
        }
    }

    public static int deleteClientLocks(int userId, int clientId) {
        DbStatement stmt = null;
        try {
            stmt = database.getPreparedStatement("DELETE FROM schloss WHERE benutzerid=? AND clientid=?");
            stmt.setInt(1, userId);
            stmt.setInt(2, clientId);
            return stmt.executeUpdate();
        } finally {
            database.returnPreparedStatement(stmt);
        }
    }

    public static int deleteExpiredLocks() {
        // Uses the database's own CURRENT_TIMESTAMP, the same clock that lock reads. A row
        // expiring exactly now is kept, because the test is strictly less-than.
        String sql = "DELETE FROM schloss WHERE timerep < CURRENT_TIMESTAMP";
        return database.executeUpdate(sql);
    }

    /**
     * Re-reads the row on every call, which also overwrites the cached fields. An expired row
     * still reports its owner.
     */
    public final User getLockOwner(Subject fach) {
        Connection tConn = database.getTransactionConnection();
        loadLock(tConn, fach.getId().intValue());
        database.returnTransactionConnection(tConn, null);
        return lockOwner;
    }

    public final int getLockClientId(Subject fach) {
        Connection tConn = database.getTransactionConnection();
        loadLock(tConn, fach.getId().intValue());
        database.returnTransactionConnection(tConn, null);

        return lockClientId;
    }

    /**
     * Runs the dialect's server-time query and returns the first column of the first row. Closing
     * the statement in finally also closes its ResultSet.
     */
    private static Timestamp queryDatabaseTime(Connection tConn)
            throws SQLException {
        Statement stmt = tConn.createStatement();
        try {
            ResultSet rs = stmt.executeQuery(Initializer.getDialect().getServerTimeQuery());
            rs.next();
            return rs.getTimestamp(1);
        } finally {
            stmt.close();
        }
    }
}
