package app.survey;

import javax.swing.JComponent;
import javax.swing.table.TableColumn;

/**
 * Table of the answer ranges of the scaled questions of one catalog, editable while the catalog is
 * not finished.
 */
final class AnswerRangeGroupPanel extends BaseTablePanel {

    private AnswerRangeTableModel ranges;

    AnswerRangeGroupPanel(TableSelectionController owner, QuestionCatalogModel entry) {
        super(entry);
        // the model is made in the super constructor, before the owner is known here
        ranges.mapping = new SelectionRestoringListener(owner);
        // the columns bring their own renderers and editors, such as the change button
        ColumnDefinition[] columns = ((ColumnTableModel) ranges).columns;
        for (int i = 0; i < columns.length; i++) {
            TableColumn column = table.getColumnModel().getColumn(i);
            column.setCellRenderer(columns[i].getRenderer(0));
            column.setCellEditor(columns[i].getEditor(0));
        }
    }

    @Override
    public final void refresh() {
        ranges.setCatalog(model, isLocked());
        ranges.fireTableDataChanged();
    }

    private boolean isLocked() {
        return model.isFinished() && !model.isEditable();
    }

    @Override
    public final BaseTableModel getTableModel() {
        if (ranges == null) {
            ranges = new AnswerRangeTableModel(model, isLocked(), null);
        }
        return ranges;
    }

    @Override
    protected final String getTitle() {
        return "Antwortbereiche";
    }

    @Override
    protected final JComponent createExtraComponent() {
        return null;
    }
}
