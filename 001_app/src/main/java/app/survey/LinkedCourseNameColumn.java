/*
 * Table column that, for each row, shows the name2 value of the participant that the shared
 * ConfirmLinkedModel returns for that row index.
 */
package app.survey;

/**
 * Tabellenspalte "Name".
 */
final class LinkedCourseNameColumn extends ColumnDefinition {

	/**
	 * Row lookups go through this model, so rows must be valid participant indexes.
	 */
	private ConfirmLinkedModel model;

	LinkedCourseNameColumn(ConfirmLinkedModel model) {
		super();
		this.model = model;
	}
	@Override
	public final String getTitle() {
	    return "Name";
	}
	@Override
	protected final Class getColumnClass() {
	    return String.class;
	}
	@Override
	public final int getPreferredWidth() {
		return 300;
	}
	@Override
	public final int getMaxWidth() {
		return 100;
	}
	@Override
	public final Object getValue(int row) {
	    Evaluation p = model.getParticipant(row);
	    return p.getName2();
	}
}
