/*
 * A string-typed table column titled "Inhalt" that shows, for each row, the content of the
 * matching column entry in the given BaseColumnModel.
 */
package app.survey;

public final class ContentColumn extends ColumnDefinition {
	private BaseColumnModel rows;

	protected ContentColumn(final BaseColumnModel rows) {
		this.rows = rows;
	}

	@Override
	public final Object getValue(final int row) {
		return rows.getColumn(row).getContent();
	}

	@Override
	public final String getTitle() {
		return "Inhalt";
	}

	@Override
	protected final Class getColumnClass() {
		return String.class;
	}

}
