/*
 * Table column that shows, for each record of a result table model, the permutation name
 * KlausApplication derives from that record's result, as a string 50 units wide.
 */
package app.survey;

final class ResultColumn extends ColumnDefinition {
	private KlausResultTableModel results;

	ResultColumn(KlausResultTableModel results) {
		this.results = results;
	}

	@Override
	public final String getTitle() {
		return Messages.getMessage("klausresult.tc.permutation");
	}

	@Override
	protected final Class getColumnClass() {
		return String.class;
	}

	@Override
	public final int getPreferredWidth() {
		return 50;
	}

	@Override
	public final Object getValue(int record) {
		return KlausApplication.getPermutationName(results.getResult(record));
	}
}
