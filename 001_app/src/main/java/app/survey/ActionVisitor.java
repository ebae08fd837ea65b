package app.survey;

/**
 * Calls bindPrevious() on every visited editor listener node.
 */
public final class ActionVisitor implements ResultVisitor {

	@Override
	public final void visit(QuestionEditorListener node) {
		node.bindPrevious();
	}

}
