/*
 * Resets data of the open exam inside a single transaction connection, and the public mode field
 * selects how much is removed. "only results" deletes ratings. "only permutations" clears each
 * evaluation's permutation number and the exam's last permutation. "results and xml" also deletes
 * questionnaires and resets evaluation stats, and "results, xml and participants" additionally
 * deletes all Evaluation rows and reloads the questions. After the commit, listeners are notified,
 * caches are cleared and the UI is refreshed. An SQLException becomes a
 * ControlledFailureException, and the connection is handed back in finally in every case.
 */
package app.survey;

import de.talvano.zensus.Initializer;
import de.talvano.zensus.gui.Main;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

/** Delete previous ratings, filled questionnaires, as well as
 participant (data) depending on mode parameter. */
public final class ExamResetAction extends ProgressTask {
    /**
     * Has to be set before execute runs; it is never assigned in this class.
     */
    public String mode;
    private ConnectionPool database;

    public ExamResetAction() {
        // The pool is taken once at construction, so a task object keeps the data model that was
        // current when it was created.
        database = Initializer.getDataModel();
    }

    @Override
    public final void execute() {
        Connection connection = null;
        SQLException error = null;

        try {
            try {
                KlausApplication.refreshUi();
                connection = database.getTransactionConnection();

                // A value that matches none of the four mode literals ends in the last branch,
                // which rolls back and throws IllegalArgumentException before any deletion.
                if (mode == "only results") {
                    resetResults(connection);
                } else if (mode == "only permutations") {
                        Evaluation evaluation;
                        // This branch works through the evaluations' own finish calls rather than
                        // the transaction connection; only the commit below touches that
                        // connection.
                        for (Iterator ids = Evaluation.findIdsByEvaluation(MainFrame.requireOpenEvaluation()).iterator(); ids.hasNext();) {
                            evaluation = (Evaluation)ids.next();
                            evaluation.removeProperty(EventAttribute.KLAUS_PERMUTATION_NUM);
                            evaluation.finish();
                        }
                    KlausApplication.getExam().removeLastPermutation();
                } else if (mode == "results and xml") {
                        resetResults(connection);
                        resetQuestionnaires(connection);
                } else {
                    if (mode != "results, xml and participants") {
                        connection.rollback();
                        throw new IllegalArgumentException("No such mode:"+mode);
                    }

                    // Progress climbs in call order: resetResults reports 40, resetQuestionnaires
                    // 60 and this step 80.
                    resetResults(connection);
                    resetQuestionnaires(connection);
                    setProgressPercent(80, Messages.getMessage("klausreset.pr.delete.participants", new Object[0]),
                            Messages.getMessage("klausreset.pr.delete", new Object[0]));
                    Evaluation.deleteAll(connection);
                    // Questions are reloaded after the participants are deleted, so the open
                    // evaluation reflects the emptied tables.
                    MainFrame.requireOpenEvaluation().reloadQuestions();
                }

                // Caches and UI are refreshed only after the commit, so they never show state that
                // could still be rolled back.
                connection.commit();
                DataChangeDispatcher.dispatch(CoursesChangedVisitor.getInstance());

                // Only the two modes that deleted questionnaires drop the questionnaire cache; the
                // score caches below are cleared in every mode.
                if (mode == "results and xml" || mode == "results, xml and participants") {
                        Questionnaire.clearAllCache();
                }

                ScoreCalculator.clearCaches();
                KlausApplication.refreshUiAfterReset();
                Main.markModified();
            } catch(SQLException error2) {
                // Kept so that the finally block passes the failure to
                // returnTransactionConnection; on success or on a non-SQL exception it stays null.
                error = error2;
                throw new ControlledFailureException(Messages.getMessage("klausreset.er.could.not.reset",
                            new Object[] {
                                error2.getLocalizedMessage(),
                            }));
            }
        } finally {
            database.returnTransactionConnection(connection, error);
        }
    }

    private void resetQuestionnaires(Connection connection)
            throws SQLException {
        setProgressPercent(60, Messages.getMessage("klausreset.pr.delete.questionnaires", new Object[0]),
            Messages.getMessage("klausreset.pr.delete", new Object[0]));
        Questionnaire.deleteAll(connection);

        Evaluation evaluation;
        // After the questionnaires are deleted, each evaluation's stats are reset so they no
        // longer count the removed questionnaires.
        for (Iterator ids = Evaluation.findIdsByEvaluation(MainFrame.requireOpenEvaluation()).iterator(); ids.hasNext();) {
            evaluation = (Evaluation)ids.next();
            evaluation.resetStats();
        }
    }

    private void resetResults(Connection connection)
            throws SQLException {
        setProgressPercent(40, Messages.getMessage("klausreset.pr.delete.results", new Object[0]),
            Messages.getMessage("klausreset.pr.delete", new Object[0]));
        Rating.deleteAll(connection);
    }

    @Override
    public final String getActionName() {
            return Messages.getMessage("klausreset.ti.reset.exam", new Object[0]);
    }

    @Override
    public final int getPriority() {
        return 1;
    }
}
