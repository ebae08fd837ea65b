package app.survey;

import java.util.Iterator;

/**
 * Editor panel in a TreeDetailView that allows changing the contents of a
 * QuestionTable.
 */
public final class TableSelectionController extends ItemListPanel {

    /**
     * Constructs empty editor
     */
    public TableSelectionController(TreeDetailView parent) {
        super(parent);
    }

    @Override
    protected final BaseTablePanel createEditor(QuestionCatalogModel entry) {
        // A new editor takes over the row selected in the current editor, if there is one.
        BaseTablePanel ed = new AnswerRangeGroupPanel(this, entry);
        if (this.current != null) {
            int selRow = this.current.table.getSelectedRow();
            ed.table.getSelectionModel()
                    .setSelectionInterval(selRow, selRow);
        }
        return ed;
    }

    /**
     * Returns the source of the current editor, or null if there is none.
     */
    public final QuestionCatalogModel getSelectedSource() {
        if (this.current == null) {
            return null;
        }
        return this.current.model;
    }

    /**
     * Returns the selected row of the current editor, or -1 if there is no
     * editor or more than one row is selected.
     */
    public final int getSelectedRow() {
        if (this.current != null) {
            // A multi-row selection reports -1, the same as no selection.
            if (this.current.table.getSelectedRowCount() > 1) {
                return -1;
            } else {
                return this.current.table.getSelectedRow();
            }
        }
        return -1;
    }

    /**
     * Returns the selected column of the current editor, or -1 if there is
     * no editor or more than one row is selected.
     */
    public final int getSelectedColumn() {
        if (this.current != null) {
            if (this.current.table.getSelectedRowCount() > 1) {
                return -1;
            } else {
                // Only rows are checked here, so several selected columns within one row still
                // return a column index.
                return this.current.table.getSelectedColumn();
            }
        }
        return -1;
    }

    /**
     * Makes the editor of the given source current and selects the given
     * row and/or column in it (-1 for none).
     */
    public final void selectCell(final QuestionCatalogModel source, int row,
            int column) {
        if (source == null) {
            return;
        }

        // search correct editor panel inside this panel
        BaseTablePanel found = null;
        for (Iterator i = this.editors.iterator(); i.hasNext();) {
            BaseTablePanel ed = (BaseTablePanel) i.next();
            if (!ed.model.equals(source)) {
                continue;
            }
            // The last matching editor becomes current. With no match, nothing is selected.
            found = ed;
        }

        // found is still null when no editor belongs to the source.
        if (found == null) {
            return;
        }
        this.current = found;

        // select cells and column of the selected editor
        if (row != -1 && row < this.current.table.getRowCount()) {
            this.current.table.setRowSelectionInterval(row, row);
        }

        if (column != -1 && column < this.current.table.getColumnCount()) {
            this.current.table.setColumnSelectionInterval(column, column);
        }
    }

}
