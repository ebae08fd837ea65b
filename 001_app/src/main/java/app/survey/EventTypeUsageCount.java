/*
 * Counts the courses of one type with a prepared COUNT query. getCount calls load first and then
 * returns the stored number.
 */
package app.survey;

import java.sql.Connection;

/**
 * Number of events of an event type.
 */
final class EventTypeUsageCount extends LazyLoadable {
    private EvalType type;
    private int count;

    EventTypeUsageCount(EvalType type) {
        this.type = type;
    }

    public final int getCount() {
        load();
        return count;
    }

    @Override
    protected final boolean doLoad() {
        DbStatement stmt = null;
        try {
            stmt = context.getPreparedStatement("SELECT COUNT(*) FROM veranstaltung WHERE typ=?");
            // The type's key is bound as an int parameter.
            stmt.setInt(1, type.getKey().intValue());
            ResultReader rs = stmt.executeQuery();
            // On a query error load reports false and count keeps its prior value, 0 at first.
            if (stmt.hasError()) {
                return false;
            }
            // COUNT(*) yields exactly one row, so the result of next() is not checked.
            rs.next();
            count = rs.getInt(1);
        } finally {
            // Runs even when the query fails or throws, so the statement always goes back to the
            // context.
            context.returnPreparedStatement(stmt);
        }
        return true;
    }

    /**
     * Read only, nothing to write.
     */
    @Override
    protected final boolean doSave() {
        return true;
    }

    @Override
    protected final void bindConnection(Connection conn) {
        // nothing of its own to delete
    }
}
