package app.survey;

/**
 * Tells every listener that mail templates changed, through hideEditor, so their tables load again.
 */
public final class MailTemplatesChangedVisitor implements DataChangeEvent
{
	public MailTemplatesChangedVisitor(MailTemplate m)
	{
	}

	/**
	 * Calls hideEditor on the visited listener and changes nothing else.
	 */
	public void visit(DataChangeListener editor)
	{
		editor.hideEditor();
	}
}
