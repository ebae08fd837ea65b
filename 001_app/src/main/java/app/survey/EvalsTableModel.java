/*
 * Table model over a list of evaluations. createRows fixes the columns and hands each column this
 * model. getRow and setRow read or replace one evaluation by its row index.
 */
package app.survey;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Tabellenmodell der Evaluationen eines Fachs.
 */
public final class EvalsTableModel extends ListTableModel2 {

    public EvalsTableModel(List evaluations) {
        super(evaluations);
    }

    @Override
    protected final String getStorageKey() {
        return "de.talvano.zensus.gui.views.TableModelEvaluationen";
    }

    final Evaluation2 getRow(int row) {
        // The cast throws ClassCastException if the row holds anything other than an Evaluation2.
        return (Evaluation2) rows.get(row);
    }

    /** Puts the evaluation into the row and shows it again, which drops a rejected edit. */
    final void setRow(int row, Evaluation2 evaluation) {
        rows.set(row, evaluation);
        // The event covers only this one row, so only that row is redrawn.
        fireTableRowsUpdated(row, row);
    }

    @Override
    public final ArrayList createRows() {
        // The array order is the table's column order. The four rating-type columns follow ALL,
        // PAPER, ONLINE, STRAY_PAPER, and only ALL gets true as its second argument.
        return new ArrayList(Arrays.asList(new ColumnDefinition[] {
                new NameColumn(this),
                new AreaColumn(this),
                new PeriodColumn(this),
                new PeriodSupplementColumn(this),
                new PhaseColumn(this),
                new OnlinePortalColumn(this),
                new EvaluationCourseCountColumn(this),
                new RatingTypeColumn(this, true, RatingType.ALL),
                new RatingTypeColumn(this, false, RatingType.PAPER),
                new RatingTypeColumn(this, false, RatingType.ONLINE),
                new RatingTypeColumn(this, false, RatingType.STRAY_PAPER),
                new CommentColumn(this),
                new ImageCommentColumnModel(this),
                new AnsweredQuestionsColumn(this),
                new TotalParticipantsColumn(this),
                new TokenTableModel(this),
                new CourseTokensColumn(this)
            }));
    }
}
