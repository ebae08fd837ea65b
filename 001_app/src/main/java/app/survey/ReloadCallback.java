/*
 * Callback that redisplays the recipient model's current template in the mail editor panel.
 */
package app.survey;

final class ReloadCallback implements Task3 {

	@Override
	public final void execute() {
		page.displayTemplate(page.recipientModel.getTemplate());
	}

	ReloadCallback(MailEditorPanel opened) {
		page = opened;
	}
 
	private MailEditorPanel page;
}
