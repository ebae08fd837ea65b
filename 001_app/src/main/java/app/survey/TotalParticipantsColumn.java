/*
 * Hidden Integer column with preferred width 20; the cell value for each row is read from the
 * matching row of the table model.
 */
package app.survey;

public final class TotalParticipantsColumn extends ColumnDefinition {
	private EvalsTableModel model;
	protected TotalParticipantsColumn(EvalsTableModel model) {
		this.model = model;
	}
	@Override
	public final String getTitle() {
		return "Gesamt-Teilnehmer";
	}
	@Override
	protected final Class getColumnClass() {
		return Integer.class;
	}
	@Override
	public final int getPreferredWidth() {
		return 20;
	}
	@Override
	protected final boolean isVisible() {
		return false;
	}
	@Override
	public final Object getValue(int row) {
		return model.getRow(row).getQuestionCount();
	}
}
