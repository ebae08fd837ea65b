/*
 * Wizard tab that shows a settings editor for the grouping results bundle of the currently open
 * subject's publication. The editor is built on the first createPanel call and reused afterwards.
 * onDeactivate refreshes it, so createPanel must have run before deactivation.
 */
package app.survey;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;

final class EvaluationSettingsStep extends TabPanel {

	@Override
	public final Component createPanel() {
		if (settingsPanel == null) {
			GroupingResultsBundle form = GroupingResultsBundle.getInstance();
			settingsPanel = new SpecEditorPanel(form, this.owner, MainFrame
					.requireOpenFach().getPublication());
			// Preferred and minimum size are both 750x300, so the layout cannot shrink the editor
			// below that.
			settingsPanel.setPreferredSize(new Dimension(750, 300));
			settingsPanel.setMinimumSize(new Dimension(750, 300));			
		}

		return settingsPanel;
	}

	@Override
	public final void onDeactivate() {
		settingsPanel.onRefresh();
	}

	@Override
	public final String getName() {
		return "Auswertungseinstellungen ändern";
	}

	@Override
	public final ProgressTask getTask() {
		return null;
	}

	@Override
	public final String getTitle() {
		return null;
	}

	public EvaluationSettingsStep(Dialog owner) {
		this.owner = owner;
	}

	// unser anzeigendes Panel
	private SpecEditorPanel settingsPanel;
	private Dialog owner;
}
