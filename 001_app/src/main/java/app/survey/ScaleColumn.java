/*
 * Defines a 400-pixel String column titled "Skala" whose cell text is the describe() result of the
 * row's entry in the answer range model.
 */
package app.survey;

//==============================================================
//ANZEIGE: SKALA
//==============================================================

public final class ScaleColumn extends ColumnDefinition {
	private AnswerRangeTableModel table;
	
	protected ScaleColumn(AnswerRangeTableModel table) {
		this.table = table;
	}

	@Override
	public final int getPreferredWidth() {
		return 400;
	}

	@Override
	public final String getTitle() {
		return "Skala";
	}

	@Override
	protected final Class getColumnClass() {
		return String.class;
	}
	
	@Override
	public final Object getValue(int rowPos) {
		// Computed again on every call; getRow must return a non-null entry for each valid row.
		return table.getRow(rowPos).describe();
	}
	
}
