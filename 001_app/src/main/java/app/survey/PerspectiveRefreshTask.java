/*
 * Reloads the owner perspective's items from mainAction.getCatalogs(), reruns onShow when a
 * current index exists, requests a refresh and refreshes the active view if one is set.
 */
package app.survey;

/**
 * Refresh-Aktion
 * 
 */
final class PerspectiveRefreshTask implements Task {
	
	/**
	 * Owner
	 */
	private AbstractPerspective owner;
	
	/**
	 * Konstruktor
	 * @param owner Owner 
	 */
	PerspectiveRefreshTask(final AbstractPerspective owner) {
		this.owner = owner;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void execute() {
		// Items are replaced first so that onShow and the view refresh work on the new catalogs.
		owner.setItems(owner.mainAction.getCatalogs());
		owner.getModelItems().isEmpty();
		if (owner.currentIndex != null) {
			owner.onShow();
		}
		owner.requestRefresh();
		if (owner.activeView != null) {
			owner.activeView.refresh();
		}
	}

}
