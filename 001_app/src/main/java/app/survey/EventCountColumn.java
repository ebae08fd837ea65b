/*
 * Integer table column that shows the paper count of the entry at the same row in the generic
 * questionnaire table.
 */
package app.survey;

final class EventCountColumn extends ColumnDefinition {
	
	private GenericQuestionnaireTable events;
	
	EventCountColumn(GenericQuestionnaireTable gen) {
		super();
		this.events = gen;
	}
	@Override
	public final String getTitle() {
		return "Anzahl verwendender Veranstaltungen";
	}
	@Override
	protected final Class getColumnClass() {
		return Integer.class;
	}
	@Override
	protected final Object getValue(int row) {
		return events.getEntry(row).getPaperCount();
	}
}
