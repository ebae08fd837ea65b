package app.survey;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * The table of a TableViewPanel. It shows the sorted view of the panel's model; the header shows
 * the title of a default column as its tooltip.
 */
final class DataTable extends ResizingTable {

    /**
     * The unsorted model with the column definitions.
     */
    BaseTableModel tableModel;

    DataTable(TableViewPanel owner, TableModel sortedModel, BaseTableModel tableModel) {
        super(owner, sortedModel);
        this.tableModel = tableModel;
    }

    @Override
    protected final JTableHeader createDefaultTableHeader() {
        return new TooltipTableHeader(this, columnModel);
    }
}
