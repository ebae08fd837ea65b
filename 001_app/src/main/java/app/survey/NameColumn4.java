package app.survey;

final class NameColumn4 extends ColumnDefinition {
	
	private FachParamTableModel participants;
	
	NameColumn4(FachParamTableModel ptm) {
		super();
		this.participants = ptm;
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
	public final Object getValue(int row) {
		// The row must be a valid index into fachNames. The stored name is shown through its
		// default message value.
		return MessageBundle.getDefaultValue(participants.fachNames[row]);
	}
}
