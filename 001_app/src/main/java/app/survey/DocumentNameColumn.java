/*
 * Table column titled Name, typed String, whose cell is the key of the document model's entry at
 * the requested row.
 */
package app.survey;

final class DocumentNameColumn extends ColumnDefinition {

	private DocumentTableModel model;

	DocumentNameColumn(DocumentTableModel dtm) {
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
