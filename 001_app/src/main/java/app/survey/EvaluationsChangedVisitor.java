package app.survey;

/**
 * Calls evaluationsChanged() on every visited listener node.
 */
public final class EvaluationsChangedVisitor implements DataChangeEvent {

	@Override
	public final void visit(DataChangeListener node) {
		node.evaluationsChanged();
	}

}
