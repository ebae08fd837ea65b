package app.survey;

public final class RunnableDispatcher implements ResultVisitor {

	@Override
	public final void visit(QuestionEditorListener listener) {
		listener.afterEdit();
	}
}
