/*
 * Integer-typed column for a table backed by an EvalsTableModel. getValue looks up the row's
 * Evaluation2 through the model on each call, so values follow the model's current rows.
 */
package app.survey;

public final class ImageCommentColumnModel extends ColumnDefinition {
	private EvalsTableModel model;

	protected ImageCommentColumnModel(final EvalsTableModel model) {
		super();
		this.model = model;
	}

	@Override
	public final String getTitle() {
		return "Bildkommentare";
	}

	@Override
	protected final Class getColumnClass() {
		return Integer.class;
	}

	@Override
	public final int getPreferredWidth() {
		return 20;
	}

	@Override
	public final Object getValue(final int row) {
		// The image comment count comes from countParticipants(false, true) on the row.
		Evaluation2 r = model.getRow(row);
		return r.countParticipants(false, true);
	}
}
