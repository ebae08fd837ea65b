package app.survey;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabellenmodell der Evaluationen eines Fachs.
 */
public final class EvalsTableModel extends BaseTableModel {

    private List rows = new ArrayList();

    private ColumnDefinition[] columns1;

    public EvalsTableModel(List evaluations) {
        super(true);
        setRows(evaluations);
    }

    @Override
    protected final String getStorageKey() {
        return "de.talvano.zensus.gui.views.TableModelEvaluationen";
    }

    public final void setRows(List evaluations) {
        rows = evaluations == null ? new ArrayList() : new ArrayList(evaluations);
        fireTableDataChanged();
    }

    public final void setEditable(boolean editable) {
        if (!editable) {
            disableEditing(true);
        }
    }

    final Evaluation2 getRow(int row) {
        return (Evaluation2) rows.get(row);
    }

    /** Puts the evaluation into the row and shows it again, which drops a rejected edit. */
    final void setRow(int row, Evaluation2 evaluation) {
        rows.set(row, evaluation);
        fireTableRowsUpdated(row, row);
    }

    @Override
    public final ColumnDefinition[] getDefaultColumns() {
        if (columns1 == null) {
            columns1 = new ColumnDefinition[] {
                new NameColumn(this),
                new AreaColumn(this),
                new PeriodColumn(this),
                new PeriodSupplementColumn(this),
                new PhaseColumn(this),
                new OnlinePortalColumn(this),
                new CourseCountColumn2(this),
                new RatingTypeColumn(this, true, RatingType.ALL),
                new RatingTypeColumn(this, false, RatingType.PAPER),
                new RatingTypeColumn(this, false, RatingType.ONLINE),
                new RatingTypeColumn(this, false, RatingType.STRAY_PAPER),
                new CommentColumn(this),
                new ImageCommentColumnModel(this),
                new AnsweredQuestionsColumn(this),
                new TotalParticipantsColumn(this),
                new TokenTableModel(this),
                new TokenTableModel2(this)
            };
        }
        return columns1;
    }

    @Override
    public final int getRowCount() {
        return rows.size();
    }

    @Override
    public final Object getRowValue(int row) {
        return getRow(row);
    }
}
