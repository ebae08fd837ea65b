/*
 * Connects a HintBoxEditor to the reset callback, so each reset reloads the editor's table.
 */
package app.survey;

final class HintBoxReloadListener extends EmptyListenerAdapter {
	
	private HintBoxEditor view;

	HintBoxReloadListener(HintBoxEditor view) {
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
