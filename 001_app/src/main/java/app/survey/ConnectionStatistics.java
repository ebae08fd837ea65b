/*
 * Collects runtime statistics for database access: reference counts of statements not yet closed,
 * the purpose of each open connection, per-SQL timing records and plain event counters. Callers
 * report events through the public methods. toString renders the counters and the still-open
 * statements and connections, and describeStats renders the per-SQL records in sorted order. Each
 * map has its own monitor and the counters use the instance monitor.
 */
package app.survey;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

import org.apache.log4j.Logger;

class ConnectionStatistics {

    private static final Logger LOG = Logger.getLogger(ConnectionStatistics.class);

    private int pendingCount;

    private int releaseCount;

    private int createdCount;

    /**
     * Net free-connection balance: connectionFreed and connectionReturned add one, and
     * connectionTaken and connectionReleased subtract one. It drops below zero if takes outnumber
     * frees.
     */
    private int freeCount;

    private int closedCount;

    private int preparedCount;

    private int transactionCount;

    private int normalCount;

    private int timeoutCount;

    private int wrongEntryCount;

    /**
     * Maps each open statement to an Integer count of opens not yet matched by a close, with the
     * map itself as the lock.
     */
    private final HashMap openStatements;

    private final HashMap openConnections;

    /**
     * Sum of the batch counts passed to recordExecution. It is written only while holding the
     * statsByName lock, and resetStatistics clears it but resetCounters does not.
     */
    private int executionCount;

    /**
     * Maps SQL text to its SqlStatistics record; a record is created on first execution and only
     * reset afterwards, never removed.
     */
    private final HashMap statsByName;

    public ConnectionStatistics() {
        this.statsByName = new HashMap();
        this.openStatements = new HashMap();
        this.openConnections = new HashMap();
        resetCounters();
    }

    /**
     * Opening the same statement twice leaves a count of 2 under one key, because the map uses the
     * statement's equals and hashCode.
     */
    public final void statementOpened(DbStatement ps) {
        synchronized (this.openStatements) {
            if (this.openStatements.containsKey(ps))
                this.openStatements.put(ps, ((Integer) this.openStatements
                        .get(ps)).intValue() + 1);
            else
                this.openStatements.put(ps, Integer
                        .valueOf(1));
        }
    }

    public final void connectionOpened(Connection c, String purpose) {
        synchronized (this.openConnections) {
            // Reopening a connection that is already present replaces its purpose instead of
            // adding a second entry.
            this.openConnections.put(c, purpose);
        }
    }

    public final void connectionClosed(Connection c) {
        synchronized (this.openConnections) {
            this.openConnections.remove(c);
        }
    }

    /**
     * Counts down one open per call: from 2 the entry becomes 1, and from 1 it is removed. A
     * further call logs an error instead of going negative.
     */
    public final void statementClosed(DbStatement ps) {
        synchronized (this.openStatements) {
            if (this.openStatements.containsKey(ps)) {
                int val = ((Integer) this.openStatements
                        .get(ps)).intValue();
                if (val > 1)
                    this.openStatements.put(ps, val - 1);
                else
                    this.openStatements.remove(ps);
            } else {
                LOG.error("Trying to remove non-existant statement: " + ps);
            }
        }
    }

    /**
     * Returns a copy of the keys taken under the lock, so callers can iterate over it without
     * holding that lock.
     */
    private List openStatementList() {
        synchronized (this.openStatements) {
            ArrayList l = new ArrayList(this.openStatements.keySet());
            return l;
        }
    }

    /**
     * Gets or lazily creates the record for the SQL text. recordExecution calls it while already
     * holding the same lock, which Java monitors allow to be re-entered.
     */
    private SqlStatistics statsFor(String sql) {
        SqlStatistics stat;
        synchronized (this.statsByName) {
            stat = (SqlStatistics) this.statsByName.get(sql);
            if (stat == null) {
                stat = new SqlStatistics(sql);
                this.statsByName.put(sql, stat);
            }
        }
        return stat;
    }

    public final void recordExecution(String sql, int batchCount,
            long millis) {
        synchronized (this.statsByName) {
            SqlStatistics stat = statsFor(sql);
            stat.record(millis, batchCount);
            this.executionCount += batchCount;
        }
    }

    private synchronized void resetCounters() {
        this.releaseCount = 0;
        this.createdCount = 0;
        this.freeCount = 0;
        this.pendingCount = 0;
        this.timeoutCount = 0;
        this.wrongEntryCount = 0;
        this.closedCount = 0;
        this.preparedCount = 0;
        this.transactionCount = 0;
        this.normalCount = 0;
    }

    public final synchronized void connectionCreated() {
        this.createdCount++;
    }

    public final synchronized void connectionFreed() {
        this.freeCount++;
    }

    public final synchronized void connectionTaken() {
        this.freeCount--;
    }

    public final synchronized void connectionReturned() {
        this.freeCount++;
    }

    public final synchronized void connectionReleased() {
        this.freeCount--;
    }

    public final synchronized void timeoutRecorded() {
        this.timeoutCount++;
    }

    public final synchronized void wrongEntryRecorded() {
        this.wrongEntryCount++;
    }

    public final synchronized void connectionClosedCount() {
        this.closedCount++;
    }

    public final synchronized void statementPrepared() {
        this.preparedCount++;
    }

    public final synchronized void transactionConnectionUsed() {
        this.transactionCount++;
    }

    public final synchronized void normalConnectionUsed() {
        this.normalCount++;
    }

    @Override
    public synchronized String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("total Executions=");
        sb.append(this.executionCount);
        sb.append(" ;freeConnectionCounter=");
        sb.append(this.freeCount);
        sb.append(" ;usedConnectionCounter=");
        sb.append(0);
        sb.append("\ntotal created=");
        sb.append(this.createdCount);
        sb.append(" ;total closed=");
        sb.append(this.closedCount);
        sb.append("\ntotal preparedStatements used=");
        sb.append(this.preparedCount);
        sb.append("\ntotal TransactionConnections used=");
        sb.append(this.transactionCount);
        sb.append("\ntotal normal Connections used=");
        sb.append(this.normalCount);
        sb.append("\ngarbage Connections=");
        sb.append(0);
        sb.append(" ;timeouts=");
        sb.append(this.timeoutCount);
        sb.append("\nwrong entries in free Connection list=");
        sb.append(this.wrongEntryCount);
        sb.append("\nNot returned statements: ");
        sb.append(this.openStatements.size());
        for (int i = 0; i < openStatementList().size(); i++) {
            DbStatement ps = (DbStatement) openStatementList()
                    .get(i);
            sb.append("\n");
            sb.append(i + 1);
            sb.append(": ");
            sb.append(ps.getSql());
        }
        sb.append("\nNot returned connections: ");
        synchronized (this.openConnections) {
            sb.append(this.openConnections.size());
            int j = 1;
            for (Iterator i = this.openConnections.keySet().iterator(); i
                    .hasNext(); j++) {
                Connection c = (Connection) i.next();
                sb.append("\n");
                sb.append(j);
                sb.append(": ");
                sb.append(c.hashCode());
                sb.append("; purpose: ");
                sb.append((String) this.openConnections.get(c));
            }
        }
        return sb.toString();
    }

    public final String describeStats() {
        StringBuffer out = new StringBuffer();
        synchronized (this.statsByName) {
            Collection col = this.statsByName.values();
            // The TreeSet uses the records' natural ordering, so SqlStatistics must be Comparable.
            // Records that compare as equal appear only once.
            TreeSet sorted = new TreeSet();
            sorted.addAll(col);
            for (Iterator i = sorted.iterator(); i.hasNext();) {
                out.append(i.next());
                out.append('\n');
            }
        }
        return out.toString();
    }

    public final void resetStatistics() {
        synchronized (this.statsByName) {
            // Resets each per-SQL record in place and clears executionCount. The event counters
            // and the open statement and connection maps are left as they are.
            for (Iterator i = this.statsByName.keySet().iterator(); i.hasNext();) {
                String name = (String) i.next();
                SqlStatistics stats = (SqlStatistics) this.statsByName
                        .get(name);
                stats.reset();
            }
            this.executionCount = 0;
        }
    }
}
