/*
 * Runs the dialog's fileNameSettings through ActionRunner on every action and ignores the event.
 * The dialog is fixed when the listener is built.
 */
package app.survey;

import de.talvano.common.actions.ActionRunner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FileNameSettingsListener implements ActionListener {
	
	private ResultDocumentsDialog panel;
	
	FileNameSettingsListener(ResultDocumentsDialog panel) {
		this.panel = panel;
	}
	
	@Override
	public final void actionPerformed(ActionEvent evt) {
		ActionRunner.execute(panel.fileNameSettings);
	}
}
