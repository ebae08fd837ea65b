package app.survey;

/**
 * The points of one exam question. Its title is the question's number, which rebuildColumns of
 * the model takes as the mark of a question column.
 */
final class ResultQuestionColumn extends ColumnDefinition {

	private KlausResultTableModel results;

	/** Index of the question among the exam's selectable questions, from 0. */
	final int rowIndex;

	ResultQuestionColumn(KlausResultTableModel results, int rowIndex) {
		this.results = results;
		this.rowIndex = rowIndex;
	}

	@Override
	public final String getTitle() {
		return String.valueOf(rowIndex + 1);
	}

	@Override
	protected final Class getColumnClass() {
		return Integer.class;
	}

	@Override
	public final int getPreferredWidth() {
		return 40;
	}

	@Override
	public final Object getValue(int row) {
		Evaluation result = results.getResult(row);
		// The result's permutation may hold fewer questions than there are columns.
		Question question = results.findQuestion(result, rowIndex);
		return question == null ? null : ScoreCalculator.getQuestionScore(result, question);
	}
}
