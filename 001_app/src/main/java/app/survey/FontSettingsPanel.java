/*
 * Settings view for the portal's font family and font-size factor, stored as DefaultProperty
 * values under "defaultFont" and "defaultFontSize". createContent shows the current values in
 * labels, each with an "ändern" button whose listener receives this panel. saveFont and
 * saveFontSize store a value for the currently open subject, and onReset reloads both labels.
 * Reading falls back from the open subject to the default subject, and then to a fixed default.
 */
package app.survey;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public final class FontSettingsPanel extends AbstractView {

	JLabel defaultFontLabel;
	
	JLabel fontSizeLabel;
	
	@Override
	protected final String getTitle() {
		return "Schrift einstellen";
	}

	@Override
	public final String getSubtitle() {
		return "Schriftart und -größe im Portal einstellen.";
	}

	@Override
	protected final JComponent createContent() {
		
		JPanel content = new JPanel(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.NORTHWEST;
		c.insets = new Insets(5,5,5,5);
		// RELATIVE puts label and value side by side, and switching to REMAINDER for each button
		// ends the row. The result is two three-cell rows, with the reset button alone on a third.
		c.gridwidth = GridBagConstraints.RELATIVE;
		defaultFontLabel = new JLabel(loadSetting("defaultFont", "Verdana, Arial, Helvetica, sans-serif"));
		fontSizeLabel = new JLabel(loadSetting("defaultFontSize", "0.8"));
		JButton changeFont = new JButton("ändern");
		changeFont.addActionListener(new FontNameActionListener(this));
		JButton changeFontSize = new JButton("ändern");
		changeFontSize.addActionListener(new FontScaleActionListener(this));
		JButton resetFont = new JButton("Auf Standardwerte zurücksetzen");
		resetFont.addActionListener(new ResetFontActionListener(this));
		
		content.add(new JLabel("Schriftart im Portal"), c);
		content.add(defaultFontLabel, c);
		c.gridwidth = GridBagConstraints.REMAINDER;
		content.add(changeFont, c);
		c.gridwidth = GridBagConstraints.RELATIVE;
		content.add(new JLabel("Faktor der Schriftgröße im Portal"), c);
		content.add(fontSizeLabel, c);
		c.gridwidth = GridBagConstraints.REMAINDER;
		content.add(changeFontSize, c);
		content.add(resetFont, c);
		
		return content;
	}

	void saveFont(String fontName) {
		saveSetting(fontName, "Verdana, Arial, Helvetica, sans-serif", MainFrame.requireOpenFach(), "defaultFont");
	}

	/**
	 * A null or blank value is replaced by defaultValue, so saving an empty entry restores the
	 * default. An existing property for this owner is updated and finished; otherwise a new one is
	 * created.
	 */
	private static void saveSetting(String value, String defaultValue, Subject subject, String key) {
		if (value == null || value.trim().length() == 0) {
			value = defaultValue;
		}
		if (DefaultProperty.existsForOwner(key, subject)) {
			DefaultProperty prop = DefaultProperty.getProperty(key, subject);
			prop.setValue(value);
			prop.finish();
		} else {
			DefaultProperty.create(key, subject, value);
		}
	}

	/**
	 * Lookup order is a property under the open subject's id, then one for the default subject,
	 * then defaultValue. For example, a default-subject value of " Arial " with no subject entry
	 * yields "Arial", because stored values are trimmed.
	 */
	private static String loadSetting(String key, String defaultValue) {
		String name = null;
		Integer subjectId = MainFrame.requireOpenFach().getId();
		if (!DefaultProperty.exists(key, subjectId)) {
			if (DefaultProperty.existsForOwner(key, Subject.getDefault())) {
				name = DefaultProperty.getProperty(key, Subject.getDefault()).getValue();
			}
		} else {
			name = DefaultProperty.getProperty(key, Subject.loadFromDatabase(subjectId)).getValue();
		}
		if (name != null) {
			name = name.trim();
		} else {
			name = defaultValue;
		}
		return name;
	}
	
	@Override
	public final void onReset() {
		defaultFontLabel.setText(loadSetting("defaultFont", "Verdana, Arial, Helvetica, sans-serif"));
		fontSizeLabel.setText(loadSetting("defaultFontSize", "0.8"));
	}

	@Override
	public final String getHelpText() {
		return "verwalten";
	}

	void saveFontSize(String size) {
		saveSetting(size, "0.8", MainFrame.requireOpenFach(), "defaultFontSize");
	}
	
	/**
	 * Writes "dirty" to "css.cache.status" on the default subject, not on the open one.
	 */
	static void markCssDirty() {
		DefaultProperty prop = DefaultProperty.getProperty("css.cache.status", Subject.getDefault());
		prop.setValue("dirty");
		prop.finish();
	}

	@Override
	public final String getViewName() {
		return "Schrift und Farben";
	}

	@Override
	public final void onRefresh() {
		
	}
}
