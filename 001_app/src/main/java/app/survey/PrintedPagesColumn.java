/*
 * Defines an 80-pixel Integer column, not visible, that shows the paper page count of the
 * Evaluation which the result model returns for each row.
 */
package app.survey;

final class PrintedPagesColumn extends ColumnDefinition {
	private KlausResultTableModel results;
	
	PrintedPagesColumn(KlausResultTableModel results) {
		this.results = results;
	}

	@Override
	public final int getPreferredWidth() {
		return 80;
	}

	@Override
	public final boolean isVisible() {
		return false;
	}

	@Override
	public final String getTitle() {
		return Messages.getMessage("klausresult.tc.printed.pages");
	}
	
	@Override
	protected final Class getColumnClass() {
		return Integer.class;
	}
	
	@Override
	public final Object getValue(int rowPos) {
		Evaluation entry;
		entry = results.getResult(rowPos);
		// getResult must return an entry for every row position; a null entry makes this call
		// throw a NullPointerException.
		return entry.getPaperPages();
	}
}
