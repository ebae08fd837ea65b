/*
 * Table column showing each list entry's participant count, boxed as Integer so it matches the
 * Integer column class.
 */
package app.survey;

/**
 * The number of participants entered for each course.
 */
final class ParticipantCountColumn extends ColumnDefinition {

	private ListTableModel2 model;

	ParticipantCountColumn(ListTableModel2 model) {
		this.model = model;
	}

	@Override
	public final String getTitle() {
		return "TeilnehmerInnen";
	}

	@Override
	protected final Class getColumnClass() {
		return Integer.class;
	}

	@Override
	public final Object getValue(int row) {
		return Integer.valueOf(model.getEntry(row).getParticipants());
	}
}
