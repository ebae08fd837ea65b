package app.survey;

import de.talvano.zensus.Initializer;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Löschen einer Frage aus dem Fragebogen
 * Dazu wird entweder echt die Frage in der Datenbank gelöscht oder,
 * falls die Frage schon in einer Auswertung erfolgt ist, nur verborgen
 */
final class DeleteQuestionTask implements StatementBatch {
    private Question question;

    DeleteQuestionTask(Question question) {
        this.question = question;
    }


    /**
     * Applicable only when no row in bewertung references this question, restricted by the current
     * user's filter clause.
     */
    @Override
    public final boolean isApplicable(Connection conn) throws SQLException {
        return question.hasNoReferencesOn(conn, "SELECT klickfrageid FROM bewertung WHERE klickfrageid=? " + Initializer.getDialect().getLimitOneClause());
    }


    @Override
    public final PreparedStatement[] createStatements(Connection conn) throws SQLException {
        // Links are removed right away on the same connection. Only the question delete is
        // returned as a statement.
        StoredIndicator.deleteLinks(question, conn);
        final PreparedStatement statement;
        (statement = conn.prepareStatement("DELETE FROM frage WHERE id=?")).setInt(1, question.getId());
        return new PreparedStatement[]{statement};
    }

    @Override
    public final void apply(Connection conn) throws SQLException {
        question.createTables(conn);
    }

    /**
     * Runs only after the commit: it drops the cached result, detaches the question, then tells
     * the editors to reload.
     */
    @Override
    public final void update() {
        question.releaseResult();
        question.begin();
        DataChangeDispatcher.dispatch(RefreshVisitor.getInstance());
    }
}
