package app.survey;

public final class RunnableDispatcher implements DataChangeEvent {

	@Override
	public final void visit(DataChangeListener listener) {
		listener.afterEdit();
	}
}
