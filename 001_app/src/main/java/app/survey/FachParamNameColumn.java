/*
 * Name column for a FachParamTableModel: each row shows the default message-bundle text for
 * fachNames at that row index.
 */
package app.survey;

final class FachParamNameColumn extends ColumnDefinition {
	
	private FachParamTableModel participants;
	
	FachParamNameColumn(FachParamTableModel ptm) {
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
		return MessageBundle.getDefaultValue(participants.fachNames[row]);
	}
}
