package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sets the font and the font size factor of the portal back to their defaults and marks the style
 * sheet for rebuilding.
 */
final class ResetFontActionListener implements ActionListener {
	private FontSettingsPanel panel;

	ResetFontActionListener(FontSettingsPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		panel.saveFont("Verdana, Arial, Helvetica, sans-serif");
		panel.saveFontSize("0.8");
		FontSettingsPanel.markCssDirty();
		panel.onReset();
	}
}
