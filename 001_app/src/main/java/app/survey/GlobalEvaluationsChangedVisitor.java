package app.survey;

/**
 * Tells every listener that global evaluations changed, through globalEvaluationsChanged, so their
 * evaluation lists load again.
 */
public final class GlobalEvaluationsChangedVisitor implements DataChangeEvent {
	@Override
	public final void visit(final DataChangeListener item) {
		// Calls globalEvaluationsChanged on every visited item; the visitor keeps no state.
		item.globalEvaluationsChanged();
	}
}
