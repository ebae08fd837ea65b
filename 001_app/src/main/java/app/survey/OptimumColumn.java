/*
 * Text column of the answer range table that shows, for each row, the label of that range's
 * optimum.
 */
package app.survey;

/**
 * Where the optimum of each answer range lies.
 */
public final class OptimumColumn extends ColumnDefinition {
	private AnswerRangeTableModel table;

	protected OptimumColumn(AnswerRangeTableModel table) {
		this.table = table;
	}

	@Override
	public final String getTitle() {
		return "Optimum";
	}

	@Override
	protected final Class getColumnClass() {
		return String.class;
	}

	@Override
	public final Object getValue(int row) {
		// A range without an optimum yields a null value rather than a label.
		AnswerRangeOptimum optimum = table.getRow(row).getOptimum();
		return optimum == null ? null : optimum.getLabel();
	}
}
