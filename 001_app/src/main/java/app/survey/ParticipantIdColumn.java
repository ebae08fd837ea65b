/*
 * Hidden, editable Integer column that reads and writes the KVV id of the result in each row of a
 * KlausResultTableModel.
 */
package app.survey;

final class ParticipantIdColumn extends ColumnDefinition {

	private KlausResultTableModel table;

	ParticipantIdColumn(KlausResultTableModel owner) {
		table = owner;
	}

	@Override
	public final String getTitle() {
		return Messages.getMessage("klausresult.tc.participant.id.no");
	}

	@Override
	protected final Class getColumnClass() {
		return Integer.class;
	}

	/**
	 * Hidden column.
	 */
	@Override
	public final boolean isVisible() {
		return false;
	}

	@Override
	public final boolean isEditable() {
		return true;
	}

	@Override
	public final void applyValue(Object value, int row) {
		Integer i = (Integer) value;
		if (i != null) {
			// A null value leaves the stored id unchanged. Otherwise the number is stored as its
			// decimal string, so 42 becomes "42".
			table.getResult(row).setKvvId(i.toString());
		}
	}

	@Override
	public final Object getValue(int row) {
		// Wraps the stored id in a new Integer on every read, which matches the column class.
		return new Integer(table.getResult(row).getKvvId());
	}
}
