/*
 * Callback that copies the template selected in the dialog owner's recipient combo into the mail
 * editor's body and subject fields.
 */
package app.survey;

final class MailTemplateApplyCallback implements Task3 {

	@Override
	public final void execute() {
		MailTemplate template = (MailTemplate) dialog.owner.recipientCombo.getSelectedItem();
		this.page.bodyArea.setText(template.getContent());
		this.page.subjectField.setText(template.getSubject());
	}

	MailTemplateApplyCallback(MailEditorPanel opened, TemplateDialog dialog) {
		this.page = opened;
		this.dialog = dialog;
	}

	private TemplateDialog dialog;
	private MailEditorPanel page;
}
