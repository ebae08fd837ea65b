/*
 * Background task, priority 1, that builds the catalog named in its action name, then refreshes
 * the settings panel's status.
 */
package app.survey;

final class HilveCatalogAction extends ProgressTask {
	private HilveSettingsPanel settingsPanel;

	HilveCatalogAction(HilveSettingsPanel settingsPane) {
		this.settingsPanel = settingsPane;
	}

	@Override
	public final void execute() {
		// Collects the default inventory for the default subject's publication, passing 0 as the
		// last argument.
		InventoryRegistry.collectItems(InventoryRegistry.INVENTORY_DEFAULT, Subject
				.getDefault().getPublication(), 0);
		settingsPanel.updateStatus();
	}

	@Override
	public final String getActionName() {
		return "HILVE-II-Katalog anlegen";
	}

	@Override
	public final int getPriority() {
		return 1;
	}
}
