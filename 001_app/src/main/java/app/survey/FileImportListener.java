/*
 * Handles the import button for the norm values file. The file chooser is opened, and when it
 * yields no path an info message is reported and the handler returns.
 */
package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FileImportListener implements ActionListener
{
	private HilveSettingsPanel panel;

	FileImportListener(HilveSettingsPanel panel)
	{
		this.panel = panel;
	}


	@Override
	public final void actionPerformed(ActionEvent event)
	{
		// Shows the file chooser first, so getPath reflects the choice.
		panel.normValuesFile.showDialog();
		String path;
		// A null path from the chooser is treated as no file chosen.
		if ((path = panel.normValuesFile.getPath()) == null)
		{
			MessageHub.reportInfo("Keine Datei gew\u00e4hlt. Vorgang abgebrochen.");
			return;
		}

		UiFactory.showErrorMessage("Ung\u00fcltiges Dateiformat.");
	}
}
