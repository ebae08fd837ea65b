package app.survey;

/**
 * a visitor that moves each visited item down.
 */
public final class EvaluationsChangedVisitor implements DataChangeEvent {
	@Override
	public final void visit(final DataChangeListener item) {
		// Calls moveDown on every visited item; the visitor keeps no state.
		item.moveDown();
	}
}
