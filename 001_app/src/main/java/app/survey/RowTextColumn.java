package app.survey;

final class RowTextColumn extends ColumnDefinition {
	private ZensusTableModel model;
	
	RowTextColumn(final ZensusTableModel model) {
		this.model = model;
	}

	/**
	 * @see ColumnDefinition#getTitle()
	 */
	@Override
	public final String getTitle() {
		return "Text";
	}

	/**
	 * @see ColumnDefinition#getColumnClass()
	 */
	@Override
	protected final Class getColumnClass() {
		return String.class;
	}

	/**
	 * The content is just the displayed text.
	 * 
	 * @see ColumnDefinition#getValue(int)
	 */
	@Override
	public final Object getValue(int rowIndex) {
		// rowIndex must be valid for the model's getRowAt.
		return model.getRowAt(rowIndex).getText();
	}
}
