package app.survey;

import java.awt.Component;

/**
 * Last page of the token mail wizard: the mail text with the token placeholders. The editor is
 * handed to the wizard, which reads the text from it.
 */
final class MailSendPage extends TabPanel {

    private final TokenMailPage owner;

    private MailEditorPanel content;

    MailSendPage(TokenMailPage owner) {
        this.owner = owner;
    }

    public final String getName() {
        return "E-Mail verfassen";
    }

    public final Component createPanel() {
        if (content == null) {
            content = new MailEditorPanel(false, false, MailTemplate.tokenTemplate, true, false, null, owner);
        }
        return content;
    }

    public final String getTitle() {
        return content == null ? null : content.validateInput();
    }

    public final ProgressTask applySettings() {
        owner.form = content;
        return null;
    }

    public final ProgressTask getTask() {
        return applySettings();
    }
}
