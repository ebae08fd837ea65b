/*
 * Creates a RedeemedTokensPanel for the dialog, gives it the lines from the dialog's exporter and
 * runs it through ActionRunner.
 */
package app.survey;

import de.talvano.common.actions.ActionRunner;

final class RunRedeemedTokensAction implements Task {
	private TokenExportDialog dialog;

	RunRedeemedTokensAction(TokenExportDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void execute() {

		RedeemedTokensPanel redeemedPanel;

		(redeemedPanel = new RedeemedTokensPanel(dialog)).lines = dialog.exporter
				.getLines();
		ActionRunner.execute(redeemedPanel);
	}
}
