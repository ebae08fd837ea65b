package app.survey;

final class GradeColumn extends ColumnDefinition {

	private KlausResultTableModel model;

	GradeColumn(KlausResultTableModel model) {
		this.model = model;
	}

	public final String getTitle() {
		return Messages.getMessage("gradestable.cl.grade");
	}

	protected final Class getColumnClass() {
		return String.class;
	}

	public final int getPreferredWidth() {
		return 50;
	}

	/**
	 * The grade of the row's total score in the exam's grade scheme; empty while the exam has none.
	 */
	public final Object getValue(int row) {
		Integer score = ScoreCalculator.getTotalScore(model.getResult(row));
		CacheEntry grade = KlausApplication.getExam().getBlockById(score);
		return grade != null ? grade.getName() : "";
	}
}
