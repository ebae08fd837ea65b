/*
 * Hidden string column that reads and writes the Stud.IP semester ID property of each row's entry
 * in the semester model.
 */
package app.survey;

public final class SemesterColumn extends ColumnDefinition {

	public SemesterColumn(ListTableModel2 semesterModel) {
		semesterSource = semesterModel;
	}
	
	@Override
	public final String getTitle() {
		return "Stud.IP Semester";
	}

	@Override
	protected final Class getColumnClass() {
		return String.class;
	}

	@Override
	protected final boolean isVisible() {
		return false;
	}

	@Override
	public final boolean isEditable() {
		// Editability is the inverse of the model's editable2 flag.
		return !semesterSource.editable2;
	}

	@Override
	protected final void applyValue(Object value, int row) {
		// The cast expects edited values to be strings, matching getColumnClass.
		semesterSource.getEntry(row).setProperty(
				EventAttribute.STUDIP_SEM_ID, (String) value);
	}

	@Override
	protected final Object getValue(int i) {
		return semesterSource.getEntry(i).getProperty(
				EventAttribute.STUDIP_SEM_ID);
	}
	
	private ListTableModel2 semesterSource;
}
