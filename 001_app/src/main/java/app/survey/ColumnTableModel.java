/*
 * Backs a Swing table whose columns are ColumnDefinition objects, picked and ordered from the
 * subclass's defaults by a stored ColumnConfig. Each cell, title and class request indexes the
 * shared columns array and passes the row to that column, while the subclass supplies rows, keys
 * and persistence. setColumnVisible replaces the array and fires a structure change so views
 * re-read it.
 */
package app.survey;

import java.util.ArrayList;
import java.util.Comparator;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;

public abstract class ColumnTableModel extends AbstractTableModel {

	public ColumnConfig columnStore;
	/**
	 * Visible columns in display order; null until rebuildColumns runs, and every method that
	 * indexes it throws before then.
	 */
	public ColumnDefinition[] columns;
	private boolean editable;

	public abstract ColumnDefinition[] getDefaultColumns();

	static {
		Logger.getLogger(ColumnTableModel.class);
	}

	public ColumnTableModel() {
		this(true);
	}

	/**
	 * getStorageKey() runs here, during superclass construction, so subclass field initializers
	 * have not run yet; pass false to defer rebuildColumns until the subclass can supply its
	 * columns.
	 */
	public ColumnTableModel(boolean prepareColumns) {
		this.editable = true;
		this.columnStore = new ColumnConfig(getStorageKey());
		if (prepareColumns) {
			rebuildColumns();
		}
	}

	protected abstract String getStorageKey();

	/**
	 * Keeps the stored title order and maps each title to the first default column whose title
	 * matches it localized; titles with no match are dropped. Example: stored order Nr., Name over
	 * defaults Name, Nr. yields columns Nr., Name.
	 */
	public void rebuildColumns() {
		ArrayList arrayList = this.columnStore.computeColumnOrder(getDefaultColumns(), getTableIdentifier());
		ArrayList arrayList2 = new ArrayList<Object>();
		ColumnDefinition[] cols = getDefaultColumns();
		for (String title : (ArrayList<String>) arrayList) {
			for (ColumnDefinition col : cols) {
				if (Messages.equalsLocalized(col.getTitle(), title)) {
					arrayList2.add(col);
					break;
				}
			}
		}
		this.columns = new ColumnDefinition[arrayList2.size()];
		for (int i = 0; i < this.columns.length; i++) {
			this.columns[i] = (ColumnDefinition) arrayList2.get(i);
		}
	}

	protected abstract String getTableIdentifier();

	@Override
	public int getColumnCount() {
		return this.columns.length;
	}

	@Override
	public Object getValueAt(int rowIndex, int colIndex) {
		return this.columns[colIndex].getValue(rowIndex);
	}

	@Override
	public void setValueAt(Object val, int rowIndex, int colIndex) {
		ColumnDefinition colDef = this.columns[colIndex];
		String err = colDef.formatValue(rowIndex, val);
		if (err != null) {
			MessageHub.reportError(err);
			return;
		}
		this.columns[colIndex].setValue(val, rowIndex);
		onCellChanged(getRowValue(rowIndex));
		fireTableCellUpdated(rowIndex, colIndex);
	}

	protected void onCellChanged(Object rowObject) {
	}

	@Override
	public String getColumnName(int column) {
		return this.columns[column].getTitle();
	}

	@Override
	public boolean isCellEditable(int rowIndex, int colIndex) {
		ColumnDefinition colDef = this.columns[colIndex];
		if (this.editable && colDef.isCellEditable(rowIndex)) {
			return true;
		}
		if (colDef.isHtml()) {
			return true;
		}
		return false;
	}

	@Override
	public Class getColumnClass(int i) {
		return this.columns[i].getColumnClass();
	}

	public final Comparator getRowComparator(int col) {
		return null;
	}

	public abstract Object getRowValue(int i);

	@Override
	public abstract int getRowCount();

	public final int getColumnWidth(int col) {
		return this.columns[col].getPreferredWidth();
	}

	public final int getColumnMaxWidth(int col) {
		return this.columns[col].getMaxHeight();
	}

	public final boolean hasSortIndex(int col) {
		if (this.columns[col].getMaxWidth() != -1) {
			return true;
		}
		return false;
	}

	public final int getSortIndex(int col) {
		return this.columns[col].getMaxWidth();
	}

	/**
	 * Returns false, changing nothing, when asked to hide the only visible column. A shown column
	 * goes to its default index, clamped to the array: with defaults A, B, C, D and visible A, D,
	 * showing B gives A, B, D, and showing C (index 2, not below length 2) gives A, D, C; a column
	 * absent from the defaults goes first.
	 */
	public final boolean setColumnVisible(ColumnDefinition colDef, boolean bSelected) {
		if (!bSelected && this.columns.length == 1) {
			return false;
		}
		if (bSelected) {
			if (!containsColumn(colDef)) {
				ColumnDefinition[] newCols = new ColumnDefinition[this.columns.length + 1];
				int index = indexOfColumn(colDef, getDefaultColumns());
				if (index < 0) {
					newCols[0] = colDef;
					System.arraycopy(this.columns, 0, newCols, 1, this.columns.length);
				} else if (index >= this.columns.length) {
					System.arraycopy(this.columns, 0, newCols, 0, this.columns.length);
					newCols[newCols.length - 1] = colDef;
				} else {
					System.arraycopy(this.columns, 0, newCols, 0, index);
					newCols[index] = colDef;
					System.arraycopy(this.columns, index, newCols, index + 1, this.columns.length - index);
				}
				this.columns = newCols;
			}
		} else if (containsColumn(colDef)) {
			ColumnDefinition[] newCols = new ColumnDefinition[this.columns.length - 1];
			int col = indexOfColumn(colDef, this.columns);
			System.arraycopy(this.columns, 0, newCols, 0, col);
			System.arraycopy(this.columns, col + 1, newCols, col + 1 - 1, this.columns.length - (col + 1));
			this.columns = newCols;
		}
		// Fired, and true returned, even when the column was already in the requested state.
		fireTableStructureChanged();
		return true;
	}

	private static int indexOfColumn(ColumnDefinition colDef, ColumnDefinition[] columns) {
		for (int i = 0; i < columns.length; i++) {
			if (columns[i].equals(colDef)) {
				return i;
			}
		}
		return -1;
	}

	public final boolean[] getColumnSelection() {
		ColumnDefinition[] defaultCols = getDefaultColumns();
		boolean[] selection = new boolean[defaultCols.length];
		for (int i = 0; i < defaultCols.length; i++) {
			selection[i] = containsColumn(defaultCols[i]);
		}
		return selection;
	}

	private boolean containsColumn(ColumnDefinition colDef) {
		ColumnDefinition[] cols = this.columns;
		int len = cols.length;
		for (int i = 0; i < len; i++) {
			if (colDef.equals(cols[i])) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Serializes the table's live column model, so the order shown in the view is what the
	 * subclass's saveColumns receives.
	 */
	public final void saveColumnSelection(TableColumnModel colModel) {
		saveColumns(ColumnConfig.serialize(colModel));
		MessageHub.reportInfo(Messages.getMessage("generic.in.colselection.saved", new Object[0]));
	}

	protected abstract void saveColumns(String str);

	/**
	 * After this call only HTML columns report editable cells.
	 */
	public final void disableEditing(boolean b) {
		this.editable = false;
	}
}
