/*
 * Defines an Integer column that shows, for each row, how many ratings of the chosen RatingType
 * the row's entry counts, with a title picked for each type. The column is visible only when
 * summaryOnly is true.
 */
package app.survey;

public class SummaryColumn extends ColumnDefinition {
	private boolean summaryOnly;
	private ListTableModel2 table;
	private RatingType scope;

	public SummaryColumn(ListTableModel2 table, boolean summaryOnly, RatingType scope) {
		this.table = table;
		this.summaryOnly = summaryOnly;
		this.scope = scope;
	}
	
	@Override
	public final String getTitle() {
		switch (scope) {
			case ALL:	return "Anzahl Bewertungen"; 
			case ONLINE: return "Online-Bewertungen";
			case PENDING:	return "Unvollständige Bewertungen";
			case PAPER: return "Papier-Bewertungen";
			case STRAY_PAPER:	return "Einzelseiten";
			// A RatingType with no title case here throws when the column title is read, so each
			// new type needs its own case.
			default:	throw new IllegalStateException();
		}
	}

	@Override
	protected final Class getColumnClass() {
		return Integer.class;
	}
	
	@Override
	public final boolean isVisible() {
		return summaryOnly;
	}
	
	@Override
	public final Object getValue(int rowPos) {
		return table.getEntry(rowPos).countBy(scope);
	}
}
