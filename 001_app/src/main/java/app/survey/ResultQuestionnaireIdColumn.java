/*
 * Integer column showing the id of the result in each row, fetched from the model on every
 * getValue call, with its title taken from the message bundle.
 */
package app.survey;

final class ResultQuestionnaireIdColumn extends ColumnDefinition {

	private KlausResultTableModel results;

	ResultQuestionnaireIdColumn(KlausResultTableModel results) {
		this.results = results;
	}

	@Override
	public final String getTitle() {
		return Messages.getMessage("participantstable.tc.questionnaireid");
	}

	@Override
	protected final Class getColumnClass() {
		return Integer.class;
	}

	@Override
	public final int getPreferredWidth() {
		return 60;
	}

	@Override
	public final Object getValue(int row) {
		return results.getResult(row).getId();
	}
}
