package app.survey;

/**
 * Tells every listener that mail templates changed, through mailTemplatesChanged, so their tables load again.
 */
public final class MailTemplatesChangedVisitor implements DataChangeEvent
{
	public MailTemplatesChangedVisitor(MailTemplate m)
	{
	}

	/**
	 * Calls mailTemplatesChanged on the visited listener and changes nothing else.
	 */
	public void visit(DataChangeListener editor)
	{
		editor.mailTemplatesChanged();
	}
}
