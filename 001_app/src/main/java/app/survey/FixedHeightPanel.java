package app.survey;

/**
 * Tree of the filter view: the questionnaire structure without drag and drop, each row of the
 * same height.
 */
final class FixedHeightPanel extends DraggableTreePanel {

	private static final int ROW_HEIGHT = 20;

	FixedHeightPanel(TreeDetailView view, AbstractPerspective items) {
		super(view, items, false);
		getTree().setRowHeight(ROW_HEIGHT);
	}
}
