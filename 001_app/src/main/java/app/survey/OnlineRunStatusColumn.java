/*
 * Table column that shows, for each row, the online run status of the entry in the list table
 * model as text.
 */
package app.survey;

/**
 * The online run status of each course.
 */
final class OnlineRunStatusColumn extends ColumnDefinition {

	private ListTableModel2 model;

	OnlineRunStatusColumn(ListTableModel2 model) {
		this.model = model;
	}

	@Override
	public final String getTitle() {
		return "Online-Status";
	}

	@Override
	protected final Class getColumnClass() {
		return String.class;
	}

	@Override
	public final Object getValue(int row) {
		// An entry without a status yields a null value instead of text.
		PortalStatus status = model.getEntry(row).getOnlineRunStatus();
		return status == null ? null : status.toString();
	}
}
