package app.survey;

/**
 * Runs when the catalog loader of a perspective is done: the loaded catalogs become the
 * perspective's items and the current view shows them.
 */
final class LoaderCancelHandler implements Task {

	private AbstractPerspective owner;

	LoaderCancelHandler(final AbstractPerspective owner) {
		this.owner = owner;
	}

	@Override
	public final void execute() {
		owner.setItems(owner.mainAction.getCatalogs());
		owner.reloadCurrentView();
	}
}
