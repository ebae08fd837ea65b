/*
 * Collects one recipient address and turns it into a send task that mails a test message from the
 * sender of the open subject to that address. getCommand returns an error text for an entry that
 * is empty or has no "@", and null when it is accepted. getAction then fills an EmailSendTask with
 * the sender from MailEditorPanel and the subject and body from MailSender.
 */
package app.survey;

import de.talvano.common.gui.dialogs.ActionDialog;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * Dialog that sends a test mail through the mail server settings to an address entered here.
 */
final class MailServerTestMailDialog extends ActionDialog {
    /**
     * Assigned only in createMainPanel, so getCommand and getAction need the panel to be built
     * first.
     */
    private JTextField addressField;

    MailServerTestMailDialog() {
        super("Test-E-Mail versenden");
        buildDialog();
    }

    @Override
    protected final String getCommand() {
        // The raw text is checked untrimmed: " " passes the length test but is rejected for
        // lacking "@", while " a@b " is accepted and trimmed in getAction.
        if (addressField.getText().length() == 0 || !addressField.getText().contains("@")) {
            return "Ung\u00fcltige Mailadresse";
        }
        return null;
    }

    /**
     * A single mail from the sender of the open subject to the entered address.
     */
    @Override
    public final ProgressTask getAction() {
        String sender = MailEditorPanel.getSenderAddress();
        // The trimmed text is used both as the recipient and in the body.
        String recipient = addressField.getText().trim();
        EmailSendTask task = new EmailSendTask();
        task.setFromAddress(sender);
        task.setFromName(MailEditorPanel.getSenderName());
        task.setSubject(MailSender.testMailSubject);
        task.addRecipient(recipient);
        task.setBody(MailSender.createTestMailText(sender, recipient));
        return task;
    }

    @Override
    public final String getName() {
        return "Test-E-Mail versenden";
    }

    @Override
    public final String getTooltip() {
        return "Schickt eine Testmail \u00fcber den eingestellten Mailserver.";
    }

    @Override
    protected final void prepare() {
    }

    @Override
    public final String getDescription() {
        return getName();
    }

    @Override
    protected final JComponent createMainPanel() {
        addressField = UiFactory.createValidatingTextField(30, 100);
        Box box = Box.createVerticalBox();
        box.add(UiFactory.createColumn(UiFactory.createLabel("Senden an:"), addressField));
        box.add(Box.createVerticalGlue());
        return box;
    }
}
