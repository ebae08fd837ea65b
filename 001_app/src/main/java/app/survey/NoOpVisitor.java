package app.survey;

/**
 * This visitor hides the Editor in question.
 */
public final class NoOpVisitor implements DataChangeEvent
{
	public NoOpVisitor(MailTemplate m)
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
