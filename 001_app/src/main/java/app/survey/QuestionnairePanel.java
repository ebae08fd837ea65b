/*
 * Base for dialogs that compose and send mail. createMainPanel builds a MailEditorPanel from hooks
 * that subclasses may override: recipients, HTML, template, token mail, attachments and extra
 * components. prepare fills the body and subject from globals saved under getSettingsPrefix,
 * falling back to template texts. getAction saves the current text back under the same keys and
 * sets up the sender from createSender. Showing the dialog is refused when the sender
 * configuration check fails.
 */
package app.survey;

import de.talvano.zensus.gui.Main;

import java.awt.Component;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;

import org.apache.log4j.Logger;

public abstract class QuestionnairePanel extends ActionDialogBase {
    MailEditorPanel editor;
    private JLabel headerLabel;
    private static Logger logger = Logger.getLogger(QuestionnairePanel.class);

    boolean showRecipients() {
        return true;
    }

    ParticipantRecord getTemplate() {
        return null;
    }

    boolean allowsAttachments() {
        return false;
    }

    boolean allowsHtml() {
        return false;
    }

    abstract boolean isTokenMail();

    Vector getExtraComponents() {
        return null;
    }

    @Override
    public void setVisible(boolean visible) {
        // Showing returns early when the sender check fails. Hiding always passes through.
        if (visible && !MailEditorPanel.checkSenderConfig()) {
            return;
        }
        super.setVisible(visible);
    }

    String getDefaultSubject() {
        return null;
    }

    @Override
    public ProgressTask getAction() {
        String prefix = getSettingsPrefix();
        // Saved before sending so the next prepare restores them. For example, prefix "p" uses
        // "p.content" and "p.subject".
        Main.setGlobal(prefix + ".content", this.editor.getBody());
        Main.setGlobal(prefix + ".subject", this.editor.getSubject());
        MailSenderBase request = createSender();
        request.reset();
        request.setFromAddress(MailEditorPanel.getSenderAddress());
        request.setFromName(MailEditorPanel.getSenderName());
        request.addCcs(this.editor.getCcText());
        // Passes null when no attachment file is chosen.
        request.addAttachment(this.editor.getAttachmentFile() == null ? null : new Attachment(this.editor.getAttachmentFile()));
        request.setSubject(this.editor.getSubject());
        request.setBody(this.editor.getBody());
        // Cancel handler and message listener both get this dialog and this request.
        request.setCancelHandler(new ActionLauncher(this, request));
        request.messageListener = new ActionStringLauncher(this, request);
        return request;
    }

    abstract MailSenderBase createSender();

    MailEditorPanel createEditor(boolean addresses, boolean html, ParticipantRecord template, boolean tokenMail, boolean attachment, Vector extraComponents) {
        return new MailEditorPanel(addresses, html, template, tokenMail, attachment,
                extraComponents, this);
    }

    abstract String getSettingsPrefix();

    @Override
    public JComponent createMainPanel() {
        Box main = Box.createVerticalBox();
        // The header row appears only when a label was passed to the constructor.
        if (this.headerLabel != null) {
            main.add(UiFactory.createRow(new Component[]{this.headerLabel}));
        }
        // The editor is assigned only here, and getCommand, getAction and prepare all dereference
        // it.
        this.editor = createEditor(showRecipients(), allowsHtml(), getTemplate(),
                isTokenMail(), allowsAttachments(), getExtraComponents());
        main.add(this.editor);
        return main;
    }

    @Override
    public String getCommand() {
        // Returns the editor's validation result unchanged.
        return this.editor.validateInput();
    }

    @Override
    protected void prepare() {
        String defaultContent = (String) Main.getGlobal(getSettingsPrefix() + ".content");
        // The body falls back from the saved global to the template content.
        if (defaultContent == null) {
            defaultContent = MailTemplate.contentFor(getTemplate());
        }
        String body = defaultContent;
        this.editor.setBody(body);
        String defaultSubject = (String) Main.getGlobal(getSettingsPrefix() + ".subject");
        // The subject falls back from the saved global, to the template subject, to
        // getDefaultSubject, which is null unless overridden.
        if (defaultSubject == null) {
            defaultSubject = MailTemplate.subjectFor(getTemplate());
        }
        if (defaultSubject == null) {
            defaultSubject = getDefaultSubject();
        }
        this.editor.setSubject(defaultSubject);
    }

    protected QuestionnairePanel(String command, JLabel label) {
        super(command);
        // headerLabel is assigned before buildDialog runs.
        this.headerLabel = label;
        buildDialog();
    }

    protected QuestionnairePanel(String command) {
        super(command);
        buildDialog();
    }
}
