/*
 * A hidden Integer column titled "Nr. (numerisch)". For each row it returns the data of the
 * matching entry in ListTableModel2.
 */
package app.survey;

public final class NumberColumn extends ColumnDefinition {
	private ListTableModel2 rows;

	public NumberColumn(final ListTableModel2 rows) {
		this.rows = rows;
	}

	@Override
	public final String getTitle() {
		return "Nr. (numerisch)";
	}

	@Override
	protected final Class getColumnClass() {
		return Integer.class;
	}

	@Override
	public final boolean isVisible() {
		// The column is never visible.
		return false;
	}

	@Override
	public final Object getValue(final int row) {
		return rows.getEntry(row).getData();
	}
}
