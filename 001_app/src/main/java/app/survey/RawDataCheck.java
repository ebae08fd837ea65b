package app.survey;

import java.sql.Connection;

/**
 * Lazily loaded flag whether raw data exists for events of one event type; it is read only.
 */
final class RawDataCheck extends LazyLoadable {
    private boolean hasRawData;

    private EvalType type;

    RawDataCheck(EvalType type) {
        this.type = type;
    }

    @Override
    protected final boolean doLoad() {
        if (type.getKey() == null) {
            return false;
        }
        DbStatement ps = null;
        try {
            ps = context.prepare("SELECT COUNT(*) FROM rawdatavl rv, veranstaltung v WHERE rv.veranstaltungid=v.id AND v.typ=?");
            ps.setInt(1, type.getKey().intValue());
            ResultReader rs = ps.executeQuery();
            if (ps.hasError()) {
                return false;
            }
            rs.next();
            hasRawData = rs.getInt(1) > 0;
        } finally {
            context.release(ps);
        }
        return true;
    }

    @Override
    protected final boolean doSave() {
        return false;
    }

    @Override
    protected final void bindConnection(Connection conn) {
    }

    /**
     * The next check reads the database again.
     */
    final void refresh() {
        reset();
    }

    final boolean checkRawData() {
        load();
        return hasRawData;
    }
}
