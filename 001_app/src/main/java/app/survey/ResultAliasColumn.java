/*
 * String column whose value for each row is the title of the lecturer of that row's evaluation in
 * the result model.
 */
package app.survey;

final class ResultAliasColumn extends ColumnDefinition {

	private KlausResultTableModel results;

	ResultAliasColumn(KlausResultTableModel results) {
		this.results = results;
	}

	@Override
	public final String getTitle() {
		return Messages.getMessage("klausresult.tc.alias");
	}

	@Override
	protected final Class getColumnClass() {
		return String.class;
	}

	@Override
	public final Object getValue(int row) {
		Evaluation questionnaire = results.getResult(row);
		return questionnaire.getLecturer().getTitle();
	}
}
