package app.survey;

import java.util.Vector;

import javax.swing.JComponent;

/**
 * Table of the questions of one question table, editable while the table is not finished.
 */
final class AnswerRangeGroupPanel extends BaseTablePanel {

    private RankingTableModel rows;

    AnswerRangeGroupPanel(TableSelectionController owner, QuestionCatalog2 entry) {
        super(entry);
        refresh();
    }

    @Override
    public final void refresh() {
        rows.setData(model.getQuestionBlocks(), !model.isFinished());
    }

    @Override
    public final BaseTableModel getTableModel() {
        if (rows == null) {
            rows = new RankingTableModel(new Vector(), false);
        }
        return rows;
    }

    @Override
    protected final String getTitle() {
        return "Fragentabelle";
    }

    @Override
    protected final JComponent createExtraComponent() {
        return null;
    }
}
