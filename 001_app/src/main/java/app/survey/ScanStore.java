/*
 * Keeps a lazily loaded record of scanned pages for one evaluation, keyed by raw record id and
 * page number. doLoad reads every scan joined with rawdatavl for the evaluation's id into
 * savedScans. addScan loads first, queues an entry in pendingScans and marks the store modified.
 * doSave inserts only the pending entries and then moves them into savedScans. getAllScans merges
 * both maps into a copy, so callers also see scans not yet saved.
 */
package app.survey;

import java.sql.Connection;
import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

public final class ScanStore extends LazyLoadable {
    private Evaluation questionnaire;
    /**
     * Scans known to be in the database; pendingScans holds those added since the last save.
     */
    private HashMap savedScans = new HashMap();
    private HashMap pendingScans = new HashMap();

    public ScanStore(Evaluation questionnaire) {
        this.questionnaire = questionnaire;
    }

    @Override
    protected final boolean doLoad() {
        // Without an evaluation id nothing is queried and the load reports false.
        if (questionnaire.getId() == null) {
            return false;
        }
        DbStatement stmt = null;
        try {
            stmt = context.createStatement("SELECT s.pageno, s.filename, s.filedate, s.uploadtime, r.id "
                    + "FROM scans s, rawdatavl r WHERE r.veranstaltungid=? AND r.id=s.rawid");
            stmt.setInt(1, questionnaire.getId().intValue());
            ResultReader rs = stmt.executeQuery();
            // Both maps are emptied before reading, so a reload drops pending entries that were
            // not saved.
            savedScans.clear();
            pendingScans.clear();
            while (rs.next()) {
                int pageno = rs.getInt(1);
                String filename = rs.getString(2);
                // The database timestamps are turned into plain Date objects for filedate and
                // uploadtime.
                Date filedate = new Date(rs.getTimestamp(3).getTime());
                Date uploadtime = new Date(rs.getTimestamp(4).getTime());
                int rawId = rs.getInt(5);
                // Keyed by raw id and page number, so two rows with the same pair leave only the
                // last one read.
                savedScans.put(new GridCell(this, rawId, pageno),
                        new TimePeriod(this, rawId, pageno, filename, filedate, uploadtime));
            }
        } finally {
            // The statement goes back to the context even when a query step throws.
            context.returnPreparedStatement(stmt);
        }
        return true;
    }

    @Override
    protected final boolean doSave() {
        // With no evaluation id nothing is written and pending entries stay queued.
        if (questionnaire.getId() == null) {
            return false;
        }
        DbStatement stmt = null;
        try {
            stmt = context.createStatement("INSERT INTO scans (rawid, pageno, filename, filedate, uploadtime) "
                    + "VALUES (?,?,?,?,?)");
            for (Iterator it = pendingScans.keySet().iterator(); it.hasNext();) {
                GridCell cell = (GridCell) it.next();
                TimePeriod period = (TimePeriod) pendingScans.get(cell);
                // The key's row and column go into rawid and pageno; the entry's name, start and
                // end go into filename, filedate and uploadtime.
                stmt.setInt(1, cell.row);
                stmt.setInt(2, cell.column);
                stmt.setString(3, period.name);
                stmt.setTimestamp(4, new Timestamp(period.start.getTime()));
                stmt.setTimestamp(5, new Timestamp(period.end.getTime()));
                stmt.executeUpdate();
            }
            // Pending entries count as saved only after every insert has run. An exception leaves
            // all of them pending.
            savedScans.putAll(pendingScans);
            pendingScans.clear();
        } finally {
            context.returnPreparedStatement(stmt);
        }
        return true;
    }

    @Override
    protected final void bindConnection(Connection dbLink) {
    }

    public final void addScan(int rawId, int pageNo, String filename, Date fileDate, Date uploadTime) {
        load();
        GridCell cell = new GridCell(this, rawId, pageNo);
        pendingScans.put(cell, new TimePeriod(this, rawId, pageNo, filename, fileDate, uploadTime));
        markModified();
    }

    public final HashMap getAllScans() {
        load();
        // HashMap.clone is shallow: the copy shares its TimePeriod values, but adding to or
        // removing from it leaves savedScans unchanged.
        HashMap allScans = (HashMap) savedScans.clone();
        for (Iterator it = pendingScans.keySet().iterator(); it.hasNext();) {
            GridCell cell = (GridCell) it.next();
            // A pending entry replaces a saved one whose key the map treats as equal.
            allScans.put(cell, pendingScans.get(cell));
        }
        return allScans;
    }

    public final int countScans() {
        load();
        // Counts the merged map, so saved scans plus pending ones with new keys.
        return getAllScans().size();
    }
}
