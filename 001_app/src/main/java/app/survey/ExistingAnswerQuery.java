/*
 * Reports whether any questionnaire exists for an event of the given evaluation type, through the
 * lazy loading of its base class. hasQuestionnaires triggers the load and answers from the flag it
 * sets; saving writes nothing.
 */
package app.survey;

/**
 * Whether questionnaires exist for the events of a type.
 */
final class ExistingAnswerQuery extends LazyLoadable {
    private EvalType type;
    private boolean found;

    ExistingAnswerQuery(EvalType type) {
        this.type = type;
    }

    public final boolean hasQuestionnaires() {
        load();
        return found;
    }

    @Override
    protected final boolean doLoad() {
        DbStatement stmt = null;
        try {
            stmt = context.createStatement("SELECT q.id FROM questionnare q, veranstaltung v WHERE v.typ=? AND q.veranstaltungid=v.id");
            stmt.setInt(1, type.getKey().intValue());
            ResultReader rs = stmt.executeQuery();
            if (stmt.hasError()) {
                return false;
            }
            // Only the presence of one joined row matters, so a single next() decides the flag; a
            // failed statement leaves it unchanged and reports the load as failed.
            found = rs.next();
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
