/*
 * Sends the report only after the sender address passes validation, using a mailer built from the
 * stored mail settings. A successful send saves the sender and closes the dialog; each failure
 * shows an error and returns with the dialog still open, so the user can correct the address or
 * try again.
 */
package app.survey;

import de.talvano.common.Stuff;
import de.talvano.zensus.Initializer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Mails the error report (comment, message and the shown details) to the support address and
 * closes the dialog; the sender address is kept for the next report.
 */
final class SendReportListener implements ActionListener {

  /** Where reports go: the support address of the about dialog. */
  private static final String SUPPORT_ADDRESS = "support@helpdesk.example";

  private JTextField fromField;
  private JTextArea commentArea;
  private String errorMsg;
  private CharSequence info;
  private JDialog dialog;

  SendReportListener(ErrorDialog owner, JTextField fromField, JTextArea commentArea, String errorMsg,
      CharSequence info, JDialog dialog) {
    this.fromField = fromField;
    this.commentArea = commentArea;
    this.errorMsg = errorMsg;
    this.info = info;
    this.dialog = dialog;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    // Trimmed so blanks around a pasted address neither fail the check nor end up as the sender or
    // in the stored preference.
    String from = fromField.getText().trim();
    if (!Stuff.isValidEmail(from)) {
      UiFactory.showErrorMessage("Bitte geben Sie eine g\u00fcltige Absenderadresse an.");
      return;
    }
    // SMTP authentication and TLS come from the Initializer properties; the account, server and
    // timeouts come from AppPreferences.
    MailSender mailer = new MailSender(Initializer.isPropertyTrue("mail_use_smtp_auth"),
        Initializer.isPropertyTrue("mail_use_tls"), AppPreferences.getProperty("mail_user_name"),
        AppPreferences.getProperty("mail_smtp_pass"), AppPreferences.getProperty("mailserver"), true,
        AppPreferences.getProperty("mail.smtp.connectiontimeout"), AppPreferences.getProperty("mail.smtp.timeout"));
    mailer.setSenderAndName(from, null);
    mailer.setRecipients(SUPPORT_ADDRESS);
    mailer.setSubject("Fehlerbericht");
    // Body layout: the user's comment, a blank line, the error message, a blank line, then the
    // detail text.
    mailer.setText(commentArea.getText() + "\n\n" + errorMsg + "\n\n" + info);
    if (!mailer.send()) {
      UiFactory.showErrorMessage("Der Fehlerbericht konnte nicht gesendet werden: " + mailer.getError());
      return;
    }
    // Stored only after send() succeeded, so a failed attempt leaves the previously stored sender
    // address unchanged.
    AppPreferences.setProperty("bugreport.mailaddress", from);
    MessageHub.reportInfo("Der Fehlerbericht wurde gesendet.");
    dialog.setVisible(false);
    dialog.dispose();
  }
}
