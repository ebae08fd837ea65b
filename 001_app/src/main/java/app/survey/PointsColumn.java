package app.survey;

/**
 * Integer column, 50 wide, with a localized title, showing the total score of each row's result.
 */
final class PointsColumn extends ColumnDefinition {

	PointsColumn(KlausResultTableModel klausResultTableModel) {
		this(klausResultTableModel, (byte)0);
	}

	private PointsColumn(KlausResultTableModel klausResultTableModel, byte b) {
		model = klausResultTableModel;
	}

	public final String getTitle() {
		return Messages.getMessage("gradecolums.points");
	}

	protected final Class getColumnClass() {
		return Integer.class;
	}

	public final int getPreferredWidth() {
		return 50;
	}

	public final Object getValue(int row) {
		// Recomputed on every call from the row's result through ScoreCalculator.
		return ScoreCalculator.getTotalScore(model.getResult(row));
	}

	private KlausResultTableModel model;
}
