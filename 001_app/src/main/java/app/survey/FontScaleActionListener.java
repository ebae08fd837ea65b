package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * Asks for the font size factor of the portal, a positive number such as 0.8, stores it for the
 * open subject and marks the style sheet for rebuilding. Cancelling changes nothing.
 */
final class FontScaleActionListener implements ActionListener {
	private FontSettingsPanel panel;

	FontScaleActionListener(FontSettingsPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		String size = JOptionPane.showInputDialog("Faktor der Schriftgröße im Portal:", panel.fontSizeLabel.getText());
		if (size == null) {
			return;
		}
		size = size.trim().replace(',', '.');
		try {
			if (Double.parseDouble(size) <= 0) {
				throw new NumberFormatException(size);
			}
		} catch (NumberFormatException ex) {
			UiFactory.showErrorMessage("Bitte eine positive Zahl wie 0.8 eingeben.");
			return;
		}
		panel.saveFontSize(size);
		FontSettingsPanel.markCssDirty();
		panel.onReset();
	}
}
