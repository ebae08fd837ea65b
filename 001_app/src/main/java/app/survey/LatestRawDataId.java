/*
 * Lazily loads and caches the highest rawdatavl id of one evaluation. getLatestId triggers load
 * and returns the cached value; saving does nothing and reports false.
 */
package app.survey;

import java.sql.Connection;

final class LatestRawDataId extends LazyLoadable {
    private Integer cachedId;

    private Evaluation source;

    public LatestRawDataId(Evaluation source) {
        this.source = source;
    }

    @Override
    protected final boolean doLoad() {
        // Without an id the evaluation cannot be queried, so loading reports failure.
        if (source.getId() == null) {
            return false;
        }
        // An evaluation with no records caches null without running the query.
        if (source.countAll() == 0) {
            cachedId = null;
            return true;
        }
        DbStatement ps = null;
        try {
            ps = context.prepare("SELECT MAX(id) FROM rawdatavl WHERE veranstaltungid=?");
            ps.setInt(1, source.getId().intValue());
            ResultReader rs = ps.executeQuery();
            if (ps.hasError()) {
                return false;
            }
            rs.next();
            // getObject keeps a null from MAX as null instead of turning it into 0.
            cachedId = (Integer) rs.getObject(1);
        } finally {
            // The statement is released even when the query fails or throws.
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

    public final Integer getLatestId() {
        load();
        return cachedId;
    }
}
