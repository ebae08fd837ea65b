/*
 * Computes record and scan counts for one evaluation on demand by running count queries over the
 * raw data, event and scan tables, and keeps them in a TallyCounts. Each public getter calls
 * load() from the base class before reading a field of counts, and doLoad fills those fields. On
 * HSQLDB only the total is fetched, and the three split getters throw
 * UnsupportedOperationException there. Saving is not supported, so doSave reports false.
 */
package app.survey;

import java.sql.Connection;

final class EvalCounts extends LazyLoadable
{
    private Evaluation2 evaluation;
    private TallyCounts counts;

    public EvalCounts(Evaluation2 evaluation)
    {
        counts = new TallyCounts();
        this.evaluation = evaluation;
    }

    /**
     * Ignores the given connection, because every statement in doLoad is created on context
     * instead.
     */
    @Override
    protected final void bindConnection(Connection connection)
    {
    }

    @Override
    protected final boolean doLoad()
    {
        // Declared outside the try so that the finally block can close whichever statement was
        // created last, even when a query reports an error and the method returns early.
        DbStatement statement = null;
        try
        {
            {
                // On HSQLDB only the total is queried, and it goes into validCount. The split counts
                // are never filled, so their getters throw on that database.
                if(isHsqlDb())
                {
                    statement = context.createStatement("SELECT COUNT(*) FROM rawdatavl, veranstaltung WHERE veranstaltung.evalid=? AND rawdatavl.veranstaltungid=veranstaltung.id");
                    statement.setInt(1, evaluation.getId().intValue());
                    ResultReader result = statement.executeQuery();
                    if(statement.hasError())
                        return false;
                    // Assumes that COUNT(*) always yields exactly one row, so the result of next()
                    // is not checked.
                    result.next();
                    counts.validCount = result.getInt(1);
                    return true;
                }
            }
            // Reset first, so that validCount stays 0 when the query returns no true group instead
            // of keeping a value from an earlier load.
            counts.validCount = 0;
            // Rows are grouped by whether durationseconds >= 0. The true group goes into validCount
            // and the other group into i.
            statement = context.createStatement("SELECT COUNT(rv.id), (rv.durationseconds >=0) FROM rawdatavl rv, veranstaltung v WHERE v.id=rv.veranstaltungid AND v.evalid=? GROUP BY rv.durationseconds >= 0");
            statement.setInt(1, evaluation.getId().intValue());
            ResultReader result0 = statement.executeQuery();
            if(statement.hasError())
                return false;
            // i receives the count of the false group, meaning rows with negative durationseconds,
            // and it stays 0 when that group is absent.
            int i = 0;
            while(result0.next()) 
                if(result0.getBoolean(2))
                    counts.validCount = result0.getInt(1);
                else
                    i = result0.getInt(1);
            // Each statement is closed before the variable is reused, because the finally block
            // closes only the last one.
            context.closeStatement(statement);
            // scannedCount counts raw records that have a scan with pageno 1.
            statement = context.createStatement("SELECT COUNT(rv.id) FROM rawdatavl rv, scans s, veranstaltung v WHERE v.id=rv.veranstaltungid AND rv.id=s.rawid AND v.evalid=? AND s.pageno=1");
            statement.setInt(1, evaluation.getId().intValue());
            ResultReader result1 = statement.executeQuery();
            if(statement.hasError())
                return false;
            result1.next();
            counts.scannedCount = result1.getInt(1);
            context.closeStatement(statement);
            // Counts each scanned raw record once, however many scan pages it has.
            statement = context.createStatement("SELECT COUNT(DISTINCT rv.id) FROM rawdatavl rv, scans s, veranstaltung v WHERE v.id=rv.veranstaltungid AND rv.id=s.rawid AND v.evalid=?");
            statement.setInt(1, evaluation.getId().intValue());
            ResultReader result2 = statement.executeQuery();
            if(statement.hasError())
                return false;
            result2.next();
            // Subtracting scannedCount leaves the scanned records without a page-1 scan. For example, 10
            // distinct scanned minus 8 with page 1 gives 2.
            counts.unscannedCount = result2.getInt(1) - counts.scannedCount;
            // If scanned plus unscanned differs from the false-group count i, the split is dropped
            // and scannedCount takes i. For example, 8 + 2 checked against i = 10 keeps the split,
            // while against i = 7 it gives scannedCount 7 and unscannedCount 0.
            if(counts.scannedCount + counts.unscannedCount != i)
            {
                counts.scannedCount = i;
                counts.unscannedCount = 0;
            }
        }
        finally
        {
            context.closeStatement(statement);
        }
        return true;
    }

    /**
     * Reads the dialect name from the shared configuration on every call and compares it
     * case-sensitively with "hsqldb".
     */
    private static boolean isHsqlDb()
    {
        DatabaseConnectionInfo connectioninfo = context.getConfig();
        return connectioninfo.dialect.getDbmsName().equals("hsqldb");
    }

    @Override
    protected final boolean doSave()
    {
        // The counts are only ever read from the database, so a save is reported as not done.
        return false;
    }

    public final int getRecordCount()
    {
        load();
        return counts.total();
    }

    public final int getScanCount()
    {
        load();
        // The check runs after load(), so the counts are loaded even when the method then throws.
        if(isHsqlDb())
            throw new UnsupportedOperationException("Impossible on HSSQL");
        return counts.scannedCount;
    }

    public final int getRawCount()
    {
        load();
        if(isHsqlDb())
            throw new UnsupportedOperationException("Impossible on HSSQL");
        // validCount holds the count of the group with durationseconds >= 0.
        return counts.validCount;
    }

    public final int getDistinctScanCount()
    {
        load();
        if(isHsqlDb())
            throw new UnsupportedOperationException("Impossible on HSSQL");
        // Returns unscannedCount as doLoad computed it: distinct scanned records minus
        // scannedCount, or 0 after the fallback to i.
        return counts.unscannedCount;
    }
}
