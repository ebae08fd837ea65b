/*
 * Defines an editable String column that shows each person's title and writes edits back to the
 * Person.
 */
package app.survey;

final class TitleColumn extends ColumnDefinition {
	private PersonTableModel list;
	
	TitleColumn(PersonTableModel list) {
		this.list = list;
	}
	
	@Override
	public final String getTitle() {
		return "Titel";
	}
	
	@Override
	public final int getPreferredWidth() {
		return 40;
	}
	
	@Override
	public final int getMaxWidth() {
		return 30;
	}
	
	@Override
	protected final Class getColumnClass() {
		return String.class;
	}	

	/**
	 * The column is editable, and applyValue changes the row when it is called.
	 */
	@Override
	public final boolean isEditable() {
		return true;
	}
	
	@Override
	public final void applyValue(Object value, int rowPos) {
		String title;
		Person entry;

		// value must be a String; a null value makes the length check throw.
		title = (String) value;
		entry = list.getPerson(rowPos);
		// Titles longer than 30 characters are not stored, and the unchanged person is set back on
		// its row instead; e.g. a 31-character entry keeps the old title, while a 30-character one
		// is applied.
		if (title.length() > 30) {
			list.setPerson(rowPos, entry);
		}
		else {
			entry.setTitle(title);
		}
	}

	@Override
	public final Object getValue(int rowPos) {
		return list.getPerson(rowPos).getTitle();
	}	
}
