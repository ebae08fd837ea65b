package app.survey;

/**
 * Always-visible text column, 80 wide, that shows the parallel-course mode of each row's entry as
 * a string.
 */
public final class ParallelEventsColumn extends ColumnDefinition {

	private ListTableModel2 model;

	public ParallelEventsColumn(ListTableModel2 parallelCourseTableModel) {
		model = parallelCourseTableModel;
	}

	public final String getTitle() {
		return "Parallele Veranstaltungen";
	}

	protected final Class getColumnClass() {
		return String.class;
	}

	public final int getPreferredWidth() {
		return 80;
	}

	public final boolean isVisible() {
		return true;
	}

	public final Object getValue(int row) {
		return ParallelCourseUtil.getMode(model.getEntry(row)).toString();
	}
}
