/*
 * Resets one evaluation inside a single database transaction, controlled by public flags the
 * caller sets before execute. With invalidateQuestions its questionnaires are deleted, and with
 * deleteEvaluations its ratings; with both false only the commit, sync and change notice run.
 * After the commit a DbSyncAction runs and an EvaluationsChangedVisitor is dispatched, so
 * listeners hear of the change only once the data is committed.
 */
package app.survey;

import de.talvano.zensus.Initializer;

import java.sql.Connection;
import java.sql.SQLException;

public final class EvaluationResetTask extends ProgressTask {

    private ConnectionPool connectionProvider;
    public boolean invalidateQuestions;
    public boolean deleteEvaluations;
    public Evaluation2 evaluationSelection;
    private DbSyncAction progressTracker;

    public EvaluationResetTask() {
        this.connectionProvider = Initializer.getDataModel();
        progressTracker = new DbSyncAction();
        deleteEvaluations = false;
    }

    @Override
    public final void execute() {
        try {
            Connection con = null;
            // Stays null unless an SQLException occurs, which tells the pool whether the
            // transaction failed.
            SQLException externalError = null;
            try {
                con = connectionProvider.getTransactionConnection();

                if (invalidateQuestions) {
                    setProgressPercent(
                            40, "Fragebögen entwerten", "Entwerte");
                    Questionnaire.deleteByEvaluation(
                            con, evaluationSelection);
                }
                if (deleteEvaluations) {
                    setProgressPercent(
                            60, "Bewertungen löschen", "Lösche");
                    Rating.deleteByEvaluation(
                            con, evaluationSelection);
                }
                con.commit();
                progressTracker.execute();

                DataChangeDispatcher.dispatch(new EvaluationsChangedVisitor());

            } catch (SQLException e) {
                externalError = e;
                throw new ControlledFailureException(
                        "Konnte die " +
                        "Evaluation" +
                        " nicht zurücksetzen." +
                        " Datenfehler:" +
                        e.getMessage());
            } finally {
                // Runs on success and on failure; con is null if no connection was obtained.
                connectionProvider.returnTransactionConnection(con, externalError);
            }
        } catch (Throwable thrown) {
            // Rethrows the original throwable unchanged, checked or not, because execute declares
            // no exceptions.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final String getActionName() {
        return "Evaluation" + " zurücksetzen";
    }

    @Override
    public final int getPriority() {
        return 1;
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
