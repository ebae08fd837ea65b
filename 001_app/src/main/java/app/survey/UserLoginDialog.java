package app.survey;

import de.talvano.zensus.gui.dialogs.ZensusDialog;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * Login in local mode: asks for the name of the person working as the given user. The name is
 * stored for the area, so that others who find it locked can see who holds it.
 */
public final class UserLoginDialog extends ZensusDialog {
    private User user;
    private JTextField nameField;

    public UserLoginDialog(User user) {
        super("Anmeldung", (java.awt.Frame) null);
        this.user = user;
        buildDialog();
    }

    @Override
    protected final JComponent createMainPanel() {
        Box box = Box.createVerticalBox();
        box.add(UiFactory.createLabel("Anmeldung als " + (user != null ? user.getDisplayName() : ""),
                GuiConstants.mediumBoldFont));
        box.add(Box.createVerticalStrut(10));
        box.add(UiFactory.createLabel("Ihr Name:"));
        nameField = UiFactory.createTextField(AppPreferences.getProperty("user.flexi"), 20);
        box.add(nameField);
        return box;
    }

    @Override
    protected final boolean canSubmit() {
        AppPreferences.setProperty("user.flexi", nameField.getText().trim());
        return true;
    }

    @Override
    protected final void prepareShow() {
    }

    @Override
    public final String getDialogTitle() {
        return "Anmeldung";
    }

    /**
     * @return the name entered, or null if none was entered
     */
    public final String getKey() {
        String name = nameField.getText().trim();
        return name.length() > 0 ? name : null;
    }
}
