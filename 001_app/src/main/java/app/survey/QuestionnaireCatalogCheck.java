package app.survey;

/**
 * Whether questionnaires have been printed for an event that uses a catalog, directly or as the
 * default catalog of its type.
 */
final class QuestionnaireCatalogCheck extends LazyLoadable {
    private QuestionCatalog catalog;
    private boolean assigned;

    QuestionnaireCatalogCheck(QuestionCatalog catalog) {
        this.catalog = catalog;
    }

    public final boolean isAssigned() {
        load();
        return assigned;
    }

    @Override
    protected final boolean doLoad() {
        DbStatement stmt = null;
        try {
            stmt = context.createStatement("SELECT q.id FROM questionnare q WHERE q.veranstaltungid IN "
                    + "(SELECT veranstaltungid FROM vatokatalog WHERE fragenkatalog=?) OR q.veranstaltungid IN "
                    + "(SELECT v.id FROM veranstaltung v, defaultcatalog d WHERE v.typ=d.vatyp AND d.fragenkatalog=?)");
            stmt.setInt(1, catalog.getId().intValue());
            stmt.setInt(2, catalog.getId().intValue());
            ResultReader rs = stmt.executeQuery();
            if (stmt.hasError()) {
                return false;
            }
            assigned = rs.next();
        } finally {
            context.releaseStatement(stmt);
        }
        return true;
    }

    @Override
    protected final boolean doSave() {
        return true;
    }

    @Override
    protected final void bindConnection(java.sql.Connection conn) {
        // nothing of its own to delete
    }
}
