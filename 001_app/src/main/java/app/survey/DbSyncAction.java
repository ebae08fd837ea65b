/*
 * Calls CallbackRegistry.fireAll and then repaints the main window, so the window is redrawn after
 * the callbacks have run.
 */
package app.survey;

public final class DbSyncAction extends ObjectBoundAction
{

	public final void execute ()
	{
		CallbackRegistry.fireAll ();
		MainFrame.getMainWindow ().repaint ();
	}

	public final String getActionName ()
	{
		return "DB-Sync";
	}

	public final int getPriority ()
	{
		return 0;
	}

	public final String getLabel ()
	{
		return "Mit der Datenbank synchronisieren";
	}

	public final String getLabel (Object value)
	{
		return null;
	}
}
