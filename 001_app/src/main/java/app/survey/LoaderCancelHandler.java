package app.survey;

/**
 * Runs when the catalog loader of a perspective is done: the loaded catalogs become the
 * perspective's items and the current view shows them.
 */
final class LoaderCancelHandler implements Task {

	private AbstractPerspective owner;

	/** The loader this handler is set on; the perspective may have a new one by the time it ran. */
	private CatalogLoader loader;

	LoaderCancelHandler(final AbstractPerspective owner) {
		this.owner = owner;
		this.loader = owner.mainAction;
	}

	@Override
	public final void execute() {
		owner.setItems(loader.getCatalogs());
		// edits in the views are dispatched again, as RefreshAction6 does
		owner.requestRefresh();
		owner.reloadCurrentView();
	}
}
