package app.survey;

final class CallbackAction extends EmptyListenerAdapter {
	
	private HintBoxEditor view;

	CallbackAction(HintBoxEditor view) {
		this.view = view;
	}
	
	/**
	 * Only forwards to the editor's handleCallback.
	 */
	@Override
	public final void execute() {
		view.handleCallback();
	}
	
}
