package app.survey;

final class CallbackAction extends EmptyListenerAdapter {
	
	private HintBoxEditor view;

	CallbackAction(HintBoxEditor view) {
		this.view = view;
	}
	
	/**
	 * Only reloads the editor's table.
	 */
	@Override
	public final void reset() {
		view.reloadTable();
	}
	
}
