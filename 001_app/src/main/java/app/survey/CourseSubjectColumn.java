/*
 * Table column titled Fach that shows, for each row, the subject of the owner's entry at that
 * index, with Subject as its column type.
 */
package app.survey;

final class CourseSubjectColumn extends ColumnDefinition {

	private ListTableModel2 owner;

	CourseSubjectColumn(ListTableModel2 owner) {
		this.owner = owner;
	}

	@Override
	public final String getTitle() {
		return "Fach";
	}

	@Override
	protected final Class getColumnClass() {
		return Subject.class;
	}

	@Override
	public final Object getValue(int index) {
		return owner.getEntry(index).getSubject();
	}
}
