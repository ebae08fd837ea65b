/*
 * Binds one configuration key to a Swing editor chosen by a numeric kind: 0 text field, 1 password
 * field, 2 check box, 3 spinner. Subclasses supply loadValue and storeValue. The constructor and
 * refresh pull the stored value into the editor, and setActive pushes the edited value back, then
 * runs the optional listener. Password values pass through DesCipher in both directions, so
 * storage holds the encrypted form.
 */
package app.survey;

import de.talvano.common.Stuff;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JSpinner;
import javax.swing.JTextField;

/**
 * InputValue for configuration values: Reads, converts, stores values.
 */
public abstract class ConfigFieldEditor implements ContentView {
	private JLabel label = new JLabel("");
	public JComponent component;
	private JTextField textField = new JTextField(20);
	private JPasswordField passwordField = new JPasswordField(20);
	private JCheckBox checkBox = new JCheckBox("", false);
	private JSpinner spinner = new JSpinner();
	private int type;
	public JButton helpButton;
	private String key;
	private Task3 listener;
	/**
	 * Compared with the edited value in setActive; it stays null while the key has no stored
	 * value.
	 */
	private String lastValue;

	public ConfigFieldEditor(String key, String prompt, String kind) {
		this(key, prompt, kind, null);
	}
	
	private ConfigFieldEditor(String key, String prompt, String kind, String help) {
		this(key, prompt, null, kind, null, null);
	}

	// Returns the stored value for the key, or null if there is none.
	public abstract String loadValue(String key);

	public abstract void storeValue(String key, String value, boolean closingApp);

	public ConfigFieldEditor(String key, String prompt, String defaultValue, String type, String help, Task3 fl) {
		// The kind string must be numeric or parseInt throws; a number outside 0 to 3 matches no
		// case and leaves component null.
		this.type = Integer.parseInt(type);
		this.key = key;
		this.listener = fl;
		label.setText(prompt);
		String value = loadValue(key);
		switch (this.type) {
		case 0: {
			textField.setText(value != null ? value : defaultValue);
			component = textField;
			break;
		}
		case 1: {
			String plain = null;
			if (value != null) {
				// A stored blank password is not decrypted, so the field shows empty and the
				// default is not used either.
				if (!value.trim().isEmpty()) {
					plain = DesCipher.decrypt(value);
				}
			} else if (defaultValue != null && !defaultValue.trim().isEmpty()) {
				plain = DesCipher.decrypt(defaultValue);
			}
			passwordField.setText(plain);
			component = passwordField;
			break;
		}
		case 2: {
			boolean b = false;
			if (value != null) {
				b = Boolean.valueOf(value);
			} else if (defaultValue != null) {
				b = Boolean.valueOf(defaultValue);
			}
			checkBox.setSelected(b);
			component = checkBox;
			break;
		}
		case 3: {
			String with = value != null ? value : defaultValue;
			int size = Stuff.toInt((Object) with);
			spinner.setValue(size);
			component = spinner;
			break;
		}
		}
		if (value != null) {
			lastValue = value;
		}
		if (help == null) {
			helpButton = null;
		} else {
			helpButton = UiFactory.createButton(Messages.getMessage("generic.help", new Object[0]), help);
		}
	}

	/**
	 * Stores the edited value if it changed and notifies the listener.
	 */
	@Override
	public final void setActive(boolean closingApp) {
		String value = "";
		switch (type) {
		case 0: {
			value = textField.getText();
			break;
		}
		case 1: {
			String plain = new String(passwordField.getPassword());
			// A blank password is saved as an empty string rather than encrypted.
			if (plain.trim().length() > 0) {
				value = DesCipher.encrypt(plain);
			}
			break;
		}
		case 2: {
			value = String.valueOf(checkBox.isSelected());
			break;
		}
		case 3: {
			value = spinner.getValue().toString();
			break;
		}
		}
		// Nothing is stored and the listener is not run when the edited value equals the last
		// loaded one.
		if (!Messages.equalsLocalized(value, lastValue)) {
			storeValue(key, value, closingApp);
			if (listener != null) {
				listener.execute();
			}
		}
	}

	@Override
	public final JLabel getLabel() {
		return label;
	}

	@Override
	public final JComponent getComponent() {
		return component;
	}

	@Override
	public final void refresh() {
		// Unlike the constructor, refresh uses no default: a missing stored value leaves each
		// editor as it is.
		String value = loadValue(key);
		switch (type) {
		case 0: {
			if (value != null) {
				textField.setText(value);
			}
			break;
		}
		case 1: {
			if (value != null && value.trim().length() > 0) {
				String plain = DesCipher.decrypt(value);
				passwordField.setText(plain);
			}
			break;
		}
		case 2: {
			if (value != null) {
				checkBox.setSelected(Boolean.valueOf(value).booleanValue());
			}
			break;
		}
		case 3: {
			if (value != null) {
				spinner.setValue(Stuff.toInt((Object) value));
			}
			break;
		}
		}
		if (value != null) {
			lastValue = value;
		}
	}

}
