package app.survey;

public final class EmailNotificationDialog extends QuestionnairePanel {

	private EmailSendTask content;

	@Override
	final String getSettingsPrefix() {
		return "GenericEmailDialog";
	}

	@Override
	final String getDefaultSubject() {
		return "Nachricht zur Evaluation";
	}

	public EmailNotificationDialog() {
		super("Benachrichtigung per E-Mail senden");
	}

	@Override
	public final String getName() {
		return "E-Mail senden";
	}

	@Override
	public final String getDescription() {
		return "Benachrichtigung per E-Mail senden";
	}

	@Override
	public final String getLabel(Object obj) {
		return null;
	}

	@Override
	final MailSenderBase createSender() {
		// The send task is created once and serves as both the content panel and the returned
		// action.
		if (content == null) {
			content = new EmailSendTask();
		}
		return content;
	}

	@Override
	final boolean isTokenMail() {
		return true;
	}

	@Override
	public final ProgressTask getAction() {
		// The base getAction fills the content and its result is ignored; the recipients typed
		// into the editor are then added.
		super.getAction();
		content.addRecipients(editor.getRecipients());
		return content;
	}
}
