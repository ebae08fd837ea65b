/*
 * Resets an Evaluation held as value. Depending on two flags, it deletes questionnaire data and
 * ratings on one transaction connection, commits, and then resets the in-memory state of the
 * evaluation and its catalogs. The flags come in through the EnableListener callbacks: visibility
 * sets deleteResults and enabled state sets deleteAssessment. Both must therefore be delivered
 * before execute runs, or both deletions are skipped.
 */
package app.survey;

import de.talvano.zensus.Initializer;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Zurücksetzen der Klausurdaten.
 */
public class ResetEventAction extends ObjectBoundAction implements
    EnableListener {

    private static Logger logger = Logger.getLogger(ResetEventAction.class);

    private ConnectionPool database = Initializer.getDataModel();

    private boolean deleteAssessment;

    private boolean deleteResults;

    private String actionTitle = Messages.getMessage("resetveranstaltung.ti.text");

    private boolean multiSelect = true;

    private boolean requiresConfirmation;


    /**
     * @return Menüeintrag
     */
    @Override
    public String getActionName() {
        return actionTitle;
    }

    @Override
    public final int getPriority() {
        return 0;
    }

    /**
     * Speichert selectedness (visibility).
     *
     * @param selected      true falls selektiert
     */
    @Override
    public final void onVisibleChanged(final boolean selected) {
        // A visible state makes execute delete ratings and reset rating counters and vote caches.
        deleteResults = selected;
    }

    /**
     * Speichert selectedness (enable).
     *
     * @param selected      true falls selektiert
     */
    @Override
    public final void onEnabledChanged(final boolean selected) {
        // An enabled state makes execute delete questionnaire data and reset paper and print
        // state.
        deleteAssessment = selected;
    }

    @Override
    public void execute() {
        Connection con = null;
        SQLException sqlEx = null;
        try {
            // The copy is taken before anything is deleted. If it is not null, its stats are reset
            // later and a save is dispatched.
            Evaluation origEvent = ((Evaluation) value).getCopy();
            // Both deletions run on this one connection and are made permanent by the single
            // commit below.
            con = database.getTransactionConnection();
            
            // Ergebnisse (Rating) und Auswertung (eval.Questionnaires) löschen
            if (deleteAssessment) {
                setProgressPercent(40, Messages
                    .getMessage("reset.pr.resetting.questionnaire"), Messages
                    .getMessage("reset.pr.resetting"));
                Questionnaire.deleteByEvent(con, (Evaluation) value);
            }
            if (deleteResults) {
                setProgressPercent(60, Messages
                    .getMessage("reset.pr.deleting.results"), Messages
                    .getMessage("klausreset.pr.delete"));
                Rating.deleteByCourse(con, (Evaluation) value);
            }
            // In-memory state is changed only after the commit; an SQLException earlier skips
            // every reset below.
            con.commit();
            // The catalog list is read once after the deletions and reused by both reset branches.
            Vector lecturers = ((Evaluation) value)
                .getAllCatalogs();
            // Caches zurücksetzen
            if (deleteAssessment) {
                ((Evaluation) value).setPaperPages(0);
                ((Evaluation) value).setPaperPrintDate(null);
                ((Evaluation) value).resetStats();
                ((Evaluation) value).getType().refreshChecks();
                
                // When a copy exists, the catalogs read above are added back before finish and a
                // save dispatch; finish is then called again after this block.
                if (origEvent != null) {
                    ((Evaluation) value).addCatalogs(new ArrayList(
                        lecturers));
                    ((Evaluation) value).finish();
                    origEvent.resetStats();
                    DataChangeDispatcher.dispatch(
                        SaveVisitor.getInstance());
                }
                ((Evaluation) value).finish();
                for (Iterator iterator = lecturers.iterator(); iterator
                    .hasNext();) {
                    QuestionCatalog question = (QuestionCatalog) iterator
                        .next();
                    // Each catalog recomputes its printed state after the paper data was cleared.
                    question.refreshPrinted();
                }
            }
            if (deleteResults) {
                ((Evaluation) value).resetRatings();
                ((Evaluation) value).resetCounter();
                ((Evaluation) value).getEvaluation()
                    .reloadPapers();
                ((Evaluation) value).getType()
                    .clearCache();
                for (Iterator iterator = lecturers.iterator(); iterator
                    .hasNext();) {
                    QuestionCatalog question = (QuestionCatalog) iterator
                        .next();
                    // Each catalog recomputes its votes after the ratings were deleted.
                    question.refreshVotes();
                }
            }
        }
        catch (SQLException e) {
            // The exception is kept so the finally block can hand it to
            // returnTransactionConnection; the caller receives a ControlledFailureException with a
            // localized message instead.
            sqlEx = e;
            throw new ControlledFailureException(Messages
                .getMessage("resetaction.er.reset.failed"), e);
        }
        finally {
            // Runs on success and failure alike. con is still null if getCopy or
            // getTransactionConnection threw.
            database.returnTransactionConnection(con, sqlEx);
        }
    }

    /*
     * (non-Javadoc)
     * @see app.survey.ObjectBoundAction#getLabel()
     */
    @Override
    public String getLabel() {
        return actionTitle;
    }

    public String getStatusMessage(Evaluation value) {
        return null;
    }
    /**
     * 
     * @param title
     *            Sets the title.
     */
    public final void setTitle(final String title) {
        this.actionTitle = title;
    }

    public final void setMultiSelect(final boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    public final void setRequiresConfirmation(final boolean requiresConfirmation) {
        this.requiresConfirmation = requiresConfirmation;
    }
    /* (non-Javadoc)
     * @see app.survey.ValueBound#getLabel(java.lang.Object)
     */
    @Override
    public String getLabel(final Object value) {
        // Casts to Evaluation, so any other value type throws ClassCastException. The result is
        // whatever getStatusMessage returns, which is null in this class.
        return getStatusMessage((Evaluation) value);
    }
}
