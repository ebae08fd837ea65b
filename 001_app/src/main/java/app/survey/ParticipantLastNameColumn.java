/*
 * Editable string column that reads and writes the name of the person returned by each row
 * evaluation's getLecturer(), finding rows by index in the participant table model.
 */
package app.survey;

final class ParticipantLastNameColumn extends ValueAccessor {
	private ParticipantTableModel participants;

	ParticipantLastNameColumn(ParticipantTableModel model) {
		participants = model;
	}

	@Override
	public final String getTitle() {
		return Messages.getMessage("participants.last.name");
	}

	@Override
	public final boolean isEditable() {
		return true;
	}

	@Override
	protected final Class getColumnClass() {
		return String.class;
	}

	@Override
	public final void setValue(Object object, Object value) {
		// The object must be an Evaluation; finish is called on the person right after the name is
		// set.
		Evaluation evaluation = (Evaluation) object;
		Person participant = evaluation.getLecturer();
		participant.setName((String) value);
		participant.finish();
	}

	@Override
	public final boolean acceptsValue(Object value) {
		// Rejects null and blank text, so "  " trims to length 0 and is refused; a non-String
		// value throws ClassCastException.
		return value != null && ((String) value).trim().length() > 0;
	}

	@Override
	public final Object getValue() {
		return "";
	}

	@Override
	public final void applyValue(Object value, int index) {
		setValue(participants.getRow(index), (String) value);
	}

	@Override
	public final Object getValue(int index) {
		return participants.getRow(index).getLecturer().getName();
	}
}
