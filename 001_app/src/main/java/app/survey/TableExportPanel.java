/*
 * Column-selection menu for exporting a table; createColumns builds a TableExportTab for the
 * stored table, keyed by "tablesave." followed by the inherited title.
 */
package app.survey;

import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

final class TableExportPanel extends ColumnSelectionMenu
{
	private JTable table;

	public TableExportPanel(JTable table, String menuLabel, ColumnTableModel tableModel,
			 TableColumnModel columnModel, boolean selectAll)
	{
		super(menuLabel, tableModel, columnModel, selectAll, true);
		this.table = table;
	}

	protected TableExportDialog createColumns()
	{
		return new TableExportTab(table, "tablesave." + title);
	}
}
