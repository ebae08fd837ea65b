package app.survey;

/**
 * Shows the name of each row's document as a String.
 */
final class NameColumn2 extends ColumnDefinition {

	private DocumentTableModel model;

	NameColumn2(DocumentTableModel dtm) {
		this.model = dtm;
	}

	@Override
	public final String getTitle() {
		return "Name";
	}

	@Override
	protected final Class getColumnClass() {
		return String.class;
	}

	@Override
	public final Object getValue(int rowIndex) {
		return DocumentTableModel.getRowAt(this.model, rowIndex).getKey();
	}

}
