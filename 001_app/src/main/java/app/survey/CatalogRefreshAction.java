package app.survey;

final class CatalogRefreshAction extends EmptyListenerAdapter {
	private ArchiveManagementPanel catalog;
	
	CatalogRefreshAction(final ArchiveManagementPanel catalog) {
		super();
		this.catalog = catalog;
	}

	/**
	 * Re-reads the panel's view when the previous step is bound.
	 */
	@Override
	public final void bindPrevious() {
		catalog.refreshCurrent();
	}
}
