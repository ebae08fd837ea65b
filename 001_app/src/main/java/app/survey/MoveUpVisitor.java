package app.survey;

/**
 * Verschiebt den besuchten Knoten nach oben.
 */
public final class MoveUpVisitor implements DataChangeEvent {
	@Override
	public final void visit(DataChangeListener node) {
		// Every visited node is moved up, with no condition.
		node.moveUp();
	}
}
