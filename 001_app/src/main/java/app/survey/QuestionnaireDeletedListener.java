/*
 * Runs after a questionnaire has been deleted: it shows a confirmation and resets the owning
 * delete panel.
 */
package app.survey;

/**
 * Wird aufgerufen nachdem ein Fragebogen erfolgreich gelöscht wurde.
 */
final class QuestionnaireDeletedListener implements Task
{
	private QuestionnaireDeleteSubmitListener dialog;
	
	QuestionnaireDeletedListener(QuestionnaireDeleteSubmitListener dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public final void execute()
	{
		// The id is read for the message before idField is cleared on the next lines; reversing
		// these steps would show an empty number.
		UiFactory.openDialog("Fragebogen gelöscht", "Fragebogen Nr. " + dialog.owner.idField.getText() + " gelöscht.");
		dialog.owner.htmlPane.setText(QuestionnaireDeletePanel.placeholderHtml);
		dialog.owner.idField.setText("");
		// Revalidates the scroll pane so it lays out again around the placeholder content.
		dialog.owner.scrollPane.validate();
	}
}
