package app.survey;

import de.talvano.common.actions.ActionRunner;
import de.talvano.common.gui.dialogs.ActionDialog;

import java.awt.Component;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Registers the program online: the activation code and the items of the subclass are sent to the
 * registration page, and the licence text it answers is shown. Submitting stores the shown text as
 * the licence key; whether it is valid is decided by the licence check at the next start.
 */
public abstract class LicenseRegistrationDialog extends ActionDialog {

    JTextField activationCodeField;

    JTextArea licenseText;

    /** The last registration request, whose result goes into licenseText. */
    LicdiaOnlineTask validator;

    protected LicenseRegistrationDialog() {
        super(Messages.getMessage("licence.ti"));
        buildDialog();
        addTaskListener(new RegistrationSuccessListener(this));
    }

    /** Further input rows, shown above the activation code. */
    protected abstract Vector getExtraComponents();

    /** Address of the registration page. */
    public abstract String getProductVersion();

    /** Label of the licence text. */
    protected abstract String getProductName();

    /** Name and value pairs (String[2]) sent with the registration. */
    protected abstract Vector getLicenseItems();

    protected abstract JButton createHelpButton(String title, String text);

    @Override
    protected final JComponent createMainPanel() {
        Box panel = Box.createVerticalBox();
        for (Object component : getExtraComponents()) {
            panel.add((Component) component);
        }
        activationCodeField = UiFactory.createEmptyTextField(20);
        activationCodeField.addKeyListener(new EnterKeyListener(this));
        JButton registerButton = UiFactory.createButton(Messages.getMessage("licdiaonline.ti"));
        registerButton.addActionListener(new RefreshActionListener2(this));
        panel.add(SwingUtil.rightAlignedRow(new Component[] { UiFactory.createLabel("Freischaltcode"),
                activationCodeField, registerButton, createHelpButton(getName(),
                        "Geben Sie den Freischaltcode ein und registrieren Sie sich online. "
                                + "Der Lizenztext wird danach eingetragen.") }));
        licenseText = UiFactory.createTextArea();
        licenseText.setRows(6);
        licenseText.setLineWrap(true);
        panel.add(UiFactory.createColumn(UiFactory.createLabel(getProductName())));
        panel.add(UiFactory.createScrollPane(licenseText));
        return panel;
    }

    /**
     * Sends the registration; the answer is put into the licence text when it arrives.
     */
    final void register() {
        validator = new LicdiaOnlineTask(this);
        validator.dialog = this;
        validator.setCancelHandler(new ValueSyncListener(this));
        ActionRunner.submit(validator);
    }

    @Override
    protected final void prepare() {
        String key = AppPreferences.getProperty("licence");
        licenseText.setText(key != null ? key : "");
    }

    @Override
    protected final String getCommand() {
        if (licenseText.getText().trim().length() == 0) {
            return Messages.getMessage("license.INVALID");
        }
        return null;
    }

    /**
     * Stores the licence text as the key.
     */
    @Override
    public final ProgressTask getAction() {
        return new LicenceAction(this);
    }
}
