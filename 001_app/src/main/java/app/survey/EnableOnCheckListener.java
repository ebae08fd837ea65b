/*
 * Enables the token file field of a TokenExportDialog only while its file radio button is
 * selected, re-checking on every change event.
 */
package app.survey;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class EnableOnCheckListener implements ChangeListener {
	private TokenExportDialog dialog;

	EnableOnCheckListener(TokenExportDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void stateChanged(ChangeEvent event) {
		dialog.tokenFile.getComponent().setEnabled(dialog.fileRadio.isSelected());
	}
}
