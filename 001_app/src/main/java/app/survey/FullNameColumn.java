package app.survey;

/**
 * Column showing the full name of a supervisor row.
 */
final class FullNameColumn extends ColumnDefinition {

	private SupervisorTableModel model;

	FullNameColumn(SupervisorTableModel model) {

		this.model = model;
	}

	/**
	 * short title of this column.
	 */
	@Override
	public final String getTitle() {
		return "Voller Name";
	}

	@Override
	protected final Class getColumnClass() {
		return String.class;
	}

	/**
	 * value to retrieve from User
	 */
	@Override
	public final Object getValue(int row) {
		// The row is fetched from the model on every call, so the column follows the model's
		// current data.
		User data = this.model.getRow(row);
		return data.getFullName();
	}

}
