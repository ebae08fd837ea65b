package app.survey;

final class ArchiveManagementReloadListener extends EmptyListenerAdapter {
	private ArchiveManagementPanel catalog;
	
	ArchiveManagementReloadListener(final ArchiveManagementPanel catalog) {
		super();
		this.catalog = catalog;
	}

	/**
	 * Reloads the archive table when an evaluation is archived (EvaluationsChangedVisitor).
	 */
	@Override
	public final void evaluationsChanged() {
		catalog.reloadTable();
	}
}
