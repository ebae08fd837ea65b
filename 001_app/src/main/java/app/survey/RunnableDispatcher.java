package app.survey;

public final class RunnableDispatcher implements DataChangeEvent {

	@Override
	public final void visit(QuestionEditorListener listener) {
		listener.afterEdit();
	}
}
