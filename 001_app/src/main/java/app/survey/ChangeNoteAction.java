/*
 * Writes the text edited in the note panel back to the evaluation's WebBox when the task runs.
 * Blank text removes the box. Non-blank text either creates a new box from the entry or copies the
 * entry into the existing one.
 */
package app.survey;

final class ChangeNoteAction extends ProgressTask
{

	private SurveyNoteEditorPanel note;


	@Override
	public final void execute()
	{

		Evaluation evaluation = (Evaluation) note.value;
		WebBox webBox = evaluation.getWebBox();
		ValueEntry data = note.noteField.getData();

		// Text of only whitespace counts as empty. The evaluation is unlinked from its box and
		// finished before the old box is deleted.
		if (data.value.trim().length() == 0)
		{
			// okay, delete box
			evaluation.setWebBox(null);
			evaluation.finish();
			if (webBox != null)
				webBox.delete();
		}
		else
		{
			// A new box is attached to the evaluation, so the evaluation is finished. An existing
			// box is changed in place, so only the box itself is finished.
			if (webBox == null)
			{
				evaluation.setWebBox(WebBox.fromData(data));
				evaluation.finish();
			}
			else
			{
				webBox.copyFrom(data);
				webBox.finish();
			}

		}

	}

	@Override
	public final String getActionName()
	{
		return "Individuellen Fragebogenhinweis \u00e4ndern";
	}

	@Override
	public final int getPriority()
	{
		return 0;
	}

	ChangeNoteAction(SurveyNoteEditorPanel note)
	{
		super();
		this.note = note;
	}
}
