package app.survey;

/**
 * This visitor hides the Editor in question.
 */
public final class MailTemplatesChangedVisitor implements DataChangeEvent
{
	public MailTemplatesChangedVisitor(MailTemplate m)
	{
	}

	/**
	 * Hides the visited editor and changes nothing else.
	 */
	public void visit(DataChangeListener editor)
	{
		editor.hideEditor();
	}
}
