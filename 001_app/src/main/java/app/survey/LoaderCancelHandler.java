package app.survey;

import javax.swing.SwingUtilities;

import lombok.SneakyThrows;

/**
 * Runs when the catalog loader of a perspective is done: the loaded catalogs become the
 * perspective's items and the current view shows them. It runs on the task runner's thread and
 * does its view work on the event thread, waiting for it, so that the runner's next tasks find the
 * items set; the runner holds no lock the event thread waits for.
 */
final class LoaderCancelHandler implements Task, Runnable {

	private AbstractPerspective owner;

	/** The loader this handler is set on; the perspective may have a new one by the time it ran. */
	private CatalogLoader loader;

	LoaderCancelHandler(final AbstractPerspective owner) {
		this.owner = owner;
		this.loader = owner.mainAction;
	}

	@Override
	@SneakyThrows
	public final void execute() {
		SwingUtilities.invokeAndWait(this);
	}

	@Override
	public final void run() {
		owner.setItems(loader.getCatalogs());
		// edits in the views are dispatched again, as PerspectiveRefreshTask does
		owner.requestRefresh();
		owner.reloadCurrentView();
	}
}
