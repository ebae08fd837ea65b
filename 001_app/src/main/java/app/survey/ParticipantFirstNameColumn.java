package app.survey;

/**
 * First name of each row's participant.
 */
final class ParticipantFirstNameColumn extends ColumnDefinition {
	private ParticipantTableModel participants;

	ParticipantFirstNameColumn(ParticipantTableModel model) {
		participants = model;
	}

	@Override
	public final String getTitle() {
		return Messages.getMessage("participants.first.name");
	}

	@Override
	public final boolean isEditable() {
		return true;
	}

	@Override
	protected final Class getColumnClass() {
		return String.class;
	}

	/**
	 * A null value leaves the name unchanged; any other value is written and saved at once.
	 */
	@Override
	public final void applyValue(Object value, int index) {
		if (value != null) {
			Person participant = participants.getRow(index).getLecturer();
			participant.setVorname((String) value);
			participant.finish();
		}
	}

	@Override
	public final Object getValue(int index) {
		return participants.getRow(index).getLecturer().getVorname();
	}
}
