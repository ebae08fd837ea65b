/*
 * Batch step that removes a subject together with its rows in dependent tables. isApplicable
 * passes two reference queries to the subject's hasNoReferencesOn and returns its result.
 * createStatements first deletes the subject's publication and unpublication evaluations and then
 * returns prepared DELETE statements. apply and update run the subject's own follow-up calls and
 * announce the change.
 */
package app.survey;

import de.talvano.zensus.Initializer;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;

final class SubjectDeleter implements StatementBatch {
    private Subject evaluation;

    SubjectDeleter(Subject eval) {
        this.evaluation = eval;
    }

    @Override
    public final boolean isApplicable(Connection con) throws SQLException {
        String limitOneClause = Initializer.getDialect().getLimitOneClause();

        ArrayList referenceQueries = new ArrayList();
        // Evaluations of the subject other than its publication and unpublication ones count as
        // references, and the dialect's limit clause keeps the query to one row. Those two ids are
        // appended to the text, while fachid stays a placeholder.
        referenceQueries.add("SELECT name FROM evaluation WHERE fachid=?"
                             + " AND id!=" + evaluation.getPublication().getId()
                             + " AND id!="
                             + evaluation.getUnpublication().getId() + " "
                             + limitOneClause);
        referenceQueries.add("SELECT benutzerid FROM schloss WHERE fachid=?");

        return evaluation.hasNoReferencesOn(con,
                (String[]) referenceQueries
                        .toArray(new String[referenceQueries.size()]));
    }

    @Override
    public final PreparedStatement[] createStatements(Connection con) {
        try {
            EvaluationDeleteAction remover = new EvaluationDeleteAction();
            remover.setSilent(false);
            // A failure here is logged and rethrown; no delete statements are returned.
            try {
                remover.setValue(evaluation.getPublication());
                remover.execute();
                remover.setValue(evaluation.getUnpublication());
                remover.execute();
            } catch (ControlledFailureException e1) {
                // darf nicht eintreten
                Subject.log.error("while deleting (un)publish evals", e1);
                throw e1;
            }
            // Each statement has one parameter, set to the subject id. The row in fach comes last
            // in the array, after the tables keyed by fachid.
            String[] deleteQueries = {"DELETE FROM sekretariat WHERE fachid=?",
                                      "DELETE FROM person WHERE fachid=?",
                                      "DELETE FROM mailtemplate WHERE fachid=?",
                                      "DELETE FROM documents WHERE fachid=?",
                                      "DELETE FROM properties WHERE fachid=?",
                                      "DELETE FROM access WHERE fachid=?",
                                      "DELETE FROM pagetowebbox WHERE fachid=?",
                                      "DELETE FROM properties WHERE fachid=?",
                                      "DELETE FROM fach WHERE id=?"};
            PreparedStatement[] statements = new PreparedStatement[deleteQueries.length];

            for (int i = 0; i < deleteQueries.length; i++) {
                statements[i] = con.prepareStatement(deleteQueries[i]);
                statements[i].setInt(1, evaluation.getId());
            }
            return statements;
        } catch (Throwable thrown) {
            // An SQLException from prepareStatement, or any other failure, leaves unchanged,
            // because this method declares no exceptions.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void apply(Connection con) throws SQLException {
        evaluation.createTables(con);
    }

    /**
     * Releases the subject's result, calls begin, then dispatches a SubjectsChangedVisitor.
     */
    @Override
    public final void update() {
        evaluation.releaseResult();
        evaluation.begin();
        DataChangeDispatcher.dispatch(new SubjectsChangedVisitor());
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
