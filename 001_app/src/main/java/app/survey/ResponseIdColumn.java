package app.survey;

/**
 * The response rate of a course in percent; empty while it has fewer participants than ratings.
 */
public final class ResponseIdColumn extends ColumnDefinition {

	private ListTableModel2 model;

	public ResponseIdColumn(ListTableModel2 model) {
		this.model = model;
	}

	public final String getTitle() {
		return "R\u00fccklauf (%)";
	}

	protected final Class getColumnClass() {
		return Integer.class;
	}

	public final int getPreferredWidth() {
		return 60;
	}

	public final boolean isVisible() {
		return false;
	}

	public final Object getValue(int row) {
		int rate = model.getEntry(row).getResponseRate();
		return rate < 0 ? null : Integer.valueOf(rate);
	}
}
