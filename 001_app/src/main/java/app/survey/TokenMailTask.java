package app.survey;

import javax.swing.JComponent;

/**
 * Dialog that creates one new token per recipient and mails each recipient its token. Subclasses
 * say for which courses the tokens are valid.
 */
public abstract class TokenMailTask extends ActionDialogBase {

    private MailEditorPanel editor;

    private final TokenListGenerator generator = new TokenListGenerator();

    protected TokenMailTask() {
        super("Tokens per E-Mail versenden");
        buildDialog();
    }

    /** Name of the dialog, also its component name. */
    abstract String getDialogName();

    /** Passed on as the domain flag of the token generator. */
    abstract boolean isSendAll();

    /** The domain the new tokens are valid for. */
    abstract AuthDomain getRecipients();

    /** The task that sends the mails. */
    MailSenderBase createPanel() {
        return new TokenMailJob();
    }

    /** Whether subject and text come from the token template unchanged. */
    boolean isReadOnly() {
        return false;
    }

    public final void setEvaluation(Evaluation2 evaluation) {
        setValue(evaluation);
    }

    @Override
    protected final JComponent createMainPanel() {
        setName(getDialogName());
        editor = new MailEditorPanel(true, false, MailTemplate.participantStartTemplate, true, false, null, this);
        return editor;
    }

    @Override
    protected final void prepare() {
        editor.setSubject(MailTemplate.subjectFor(MailTemplate.participantStartTemplate));
        editor.setBody(MailTemplate.contentFor(MailTemplate.participantStartTemplate));
        editor.subjectField.setEditable(!isReadOnly());
        editor.bodyArea.setEditable(!isReadOnly());
    }

    /**
     * Showing is refused when the sender check fails, as in QuestionnairePanel.
     */
    @Override
    public void setVisible(boolean visible) {
        if (visible && !MailEditorPanel.checkSenderConfig()) {
            return;
        }
        super.setVisible(visible);
    }

    @Override
    protected final String getCommand() {
        return editor.validateInput();
    }

    /**
     * The generator makes the tokens and then submits the mail task with them.
     */
    @Override
    public final ProgressTask getAction() {
        TokenMailJob mail = (TokenMailJob) createPanel();
        mail.reset();
        mail.setFromAddress(MailEditorPanel.getSenderAddress());
        mail.setFromName(MailEditorPanel.getSenderName());
        mail.setSubject(editor.getSubject().trim());
        mail.setBody(editor.getBody());
        if (editor.getCcText().trim().length() > 0) {
            mail.addCcs(editor.getCcText());
        }
        generator.setDomain(getRecipients(), isSendAll());
        generator.setUsePercentage(false);
        generator.setOutputType(ExportFormat.EMAIL);
        generator.setRecipients(editor);
        generator.setSendAction(mail);
        return generator;
    }

    @Override
    public final String getName() {
        return "Tokens per E-Mail versenden";
    }

    @Override
    public final String getDescription() {
        return getName();
    }

    /**
     * Tokens can be mailed for any selection.
     */
    @Override
    public String getLabel(Object value) {
        return null;
    }
}
