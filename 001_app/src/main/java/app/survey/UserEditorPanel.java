package app.survey;

import de.talvano.common.Stuff;

import java.util.Arrays;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import net.miginfocom.layout.LC;
import net.miginfocom.swing.MigLayout;

/**
 * Form for the data of a user: login name, full name, e-mail, phone and a new password. The names
 * of a user linked to a person come from the person and are not edited here.
 */
final class UserEditorPanel {

    private JPanel panel;
    private JTextField nameField = new JTextField(25);
    private JTextField fullNameField = new JTextField(25);
    private JTextField emailField = new JTextField(25);
    private JTextField phoneField = new JTextField(25);
    private JPasswordField passwordField = new JPasswordField(25);
    private JPasswordField repeatField = new JPasswordField(25);
    private boolean nameEditable;
    private boolean linkedToPerson;

    UserEditorPanel() {
        panel = new JPanel(new MigLayout(new LC().wrapAfter(2)));
        panel.add(UiFactory.createLabel("Benutzername"));
        panel.add(nameField);
        panel.add(UiFactory.createLabel("Name"));
        panel.add(fullNameField);
        panel.add(UiFactory.createLabel("E-Mail"));
        panel.add(emailField);
        panel.add(UiFactory.createLabel("Telefon"));
        panel.add(phoneField);
        panel.add(UiFactory.createLabel("Neues Kennwort"));
        panel.add(passwordField);
        panel.add(UiFactory.createLabel("Kennwort wiederholen"));
        panel.add(repeatField);
    }

    final JComponent getPanel() {
        return panel;
    }

    /**
     * Shows the data; the password fields start empty, which keeps the stored password.
     */
    final void loadFrom(PersonEntry data, boolean nameEditable) {
        this.nameEditable = nameEditable;
        this.linkedToPerson = data.person != null;
        nameField.setText(data.getSortName());
        fullNameField.setText(data.getFullName());
        emailField.setText(data.getShortName());
        phoneField.setText(data.phone);
        passwordField.setText("");
        repeatField.setText("");
    }

    final void setFieldsEnabled(boolean enabled) {
        nameField.setEnabled(enabled && nameEditable && !linkedToPerson);
        fullNameField.setEnabled(enabled && !linkedToPerson);
        emailField.setEnabled(enabled && !linkedToPerson);
        phoneField.setEnabled(enabled);
        passwordField.setEnabled(enabled);
        repeatField.setEnabled(enabled);
    }

    /**
     * The first problem of the input, or null when it can be stored.
     */
    final String getValidationError() {
        if (nameField.getText().trim().length() == 0) {
            return "Bitte einen Benutzernamen angeben.";
        }
        String email = emailField.getText().trim();
        if (!linkedToPerson && email.length() > 0 && !Stuff.isValidEmail(email)) {
            return "Die E-Mail-Adresse ist ung\u00fcltig.";
        }
        if (!Arrays.equals(passwordField.getPassword(), repeatField.getPassword())) {
            return "Die Kennw\u00f6rter stimmen nicht \u00fcberein.";
        }
        return null;
    }

    /**
     * The entered data; without a new password the password stays null.
     */
    final PersonEntry buildRecord() {
        String name = nameField.getText().trim();
        String password = passwordField.getPassword().length > 0 ? new String(passwordField.getPassword()) : null;
        PersonEntry entry = new PersonEntry(name, password, fullNameField.getText().trim(),
            emailField.getText().trim(), name);
        entry.phone = phoneField.getText().trim();
        return entry;
    }
}
