/*
 * Lets the logged-in user change their password in a dialog with three masked fields. The
 * constructor's buildDialog call brings in the fields through createMainPanel. prepareShow empties
 * all three before each showing. canSubmit checks and applies the change in one step: it verifies
 * the old password against MainFrame's current user, requires the two new entries to match, and
 * only then stores and finishes the user.
 */
package app.survey;

import de.talvano.zensus.gui.dialogs.ZensusDialog;

import java.util.Arrays;

import javax.swing.JComponent;
import javax.swing.JPasswordField;

public final class ChangePasswordDialog extends ZensusDialog {
    private JPasswordField newPasswordField;
    private JPasswordField confirmPasswordField;
    private JPasswordField oldPasswordField;

    public ChangePasswordDialog() {
        buildDialog();
    }

    @Override
    protected final JComponent createMainPanel() {
        newPasswordField = UiFactory.createPasswordInput(20, 120, (ChangeNotifier) null);
        confirmPasswordField = UiFactory.createPasswordInput(20, 120, (ChangeNotifier) null);
        oldPasswordField = UiFactory.createPasswordInput(20, 120, (ChangeNotifier) null);
        GridFormPanel panel = new GridFormPanel(1, 1);
        panel.add(UiFactory.createLabel("Altes Passwort"));
        panel.add(oldPasswordField);
        panel.add(UiFactory.createLabel("Neues Passwort"));
        panel.add(newPasswordField);
        panel.add(UiFactory.createLabel("Neues Passwort wiederholen"));
        panel.add(confirmPasswordField);
        return panel;
    }

    @Override
    protected final void prepareShow() {
        // Cleared on every show so text typed during an earlier opening does not reappear.
        newPasswordField.setText("");
        confirmPasswordField.setText("");
        oldPasswordField.setText("");
    }

    @Override
    protected final boolean canSubmit() {
        User user = MainFrame.getUser();
        // Checked first, so a wrong old password is reported even when the new entries also
        // differ.
        if (!user.checkPassword(oldPasswordField.getPassword())) {
            UiFactory.showErrorMessage("Altes Passwort ist falsch.");
            return false;
        }
        // Arrays.equals on the char arrays compares content, so two empty new entries count as
        // equal and pass this check.
        if (!Arrays.equals(newPasswordField.getPassword(), confirmPasswordField.getPassword())) {
            UiFactory.showErrorMessage("Die neuen Passwörter stimmen nicht überein.");
            return false;
        }

        // The password is set and finish is called before the info message, and true is returned
        // only after that.
        user.setPassword(newPasswordField.getPassword());
        user.finish();
        MessageHub.reportInfo("Passwort geändert.");
        return true;
    }

    @Override
    public final String getDialogTitle() {
        return "Passwort ändern";
    }
}
