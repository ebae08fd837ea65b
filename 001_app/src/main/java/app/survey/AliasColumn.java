package app.survey;

/**
 * Column showing the alias of each row's participant, as the aliases dialog sets it.
 */
final class AliasColumn extends ColumnDefinition {

	private ParticipantTableModel participants;

	AliasColumn(ParticipantTableModel participants) {
		this.participants = participants;
	}

	@Override
	public final String getTitle() {
		return Messages.getMessage("participantstable.tc.alias");
	}

	@Override
	protected final Class getColumnClass() {
		return String.class;
	}

	@Override
	public final Object getValue(int row) {
		return participants.getRow(row).getLecturer().getTitle();
	}
}
