package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * Asks for the font of the portal, stores it for the open subject and marks the style sheet
 * for rebuilding. Cancelling changes nothing.
 */
final class FontNameActionListener implements ActionListener {
	private FontSettingsPanel panel;

	FontNameActionListener(FontSettingsPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		String name = JOptionPane.showInputDialog("Schriftart im Portal:", panel.defaultFontLabel.getText());
		if (name == null) {
			return;
		}
		panel.saveFont(name);
		FontSettingsPanel.markCssDirty();
		panel.onReset();
	}
}
