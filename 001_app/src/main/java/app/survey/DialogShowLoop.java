/*
 * Runs an endless loop that shows one dialog at a time. It sleeps on shower.lock until a dialog is
 * set, then shows it on the event thread and waits for that to end. For an action dialog it then
 * submits the dialog's task if the dialog was submittable, or posts a canceled status message if
 * not. Finally it clears both dialog references under the lock, so the next dialog can be set.
 */
package app.survey;

import de.talvano.common.actions.ActionRunner;
import de.talvano.common.gui.dialogs.ActionDialog;

import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

final class DialogShowLoop implements Runnable
{
	private ShowFrameRunnable action;
	private DialogRunner shower;

	DialogShowLoop(DialogRunner dialogRunner, ShowFrameRunnable showFrameRunnable)
	{
		this.shower = dialogRunner;
		this.action = showFrameRunnable;
	}


	@Override
	public final void run()
	{
		while (true)
		{
			synchronized (shower.lock)
			{
				// A while, not an if, is needed here: the check is repeated after every wake-up,
				// so the code goes on only when a dialog really has been set.
				while (shower.dialog == null)
				{
					try
					{
						shower.lock.wait();
					}
					catch (InterruptedException e)
					{

					}
				}
			}
			// The dialog is read after the lock is released. This relies on the reference not
			// being replaced until the reset at the end of the loop.
			shower.dialog.placeDialog();
			DialogRunner.LOG.debug("showing Dialog " + shower.dialog.getName());
			try
			{
				// Blocks until the show action has run on the event thread, so submittable is read
				// afterwards.
				SwingUtilities.invokeAndWait(this.action);

				if (shower.actionDialog != null)
				{
					ActionDialog actionDialog = shower.actionDialog;
					// run the result if ok
					if (actionDialog.submittable)
					{
						DialogRunner.LOG.debug("dia okay, configuring action");
						ProgressTask actionToRun = shower.actionDialog.getAction();
						if (actionToRun != null)
						{
							// The task is given its dialog before it is submitted, so it can read
							// the dialog's settings when it runs.
							actionToRun.dialog = shower.actionDialog;
							ActionRunner.submit(actionToRun);
						}
					}
					else
					{
						DialogRunner.LOG.debug("ActionDia canceled");
						String message = Messages.getMessage("dia.action.canceled", new Object[]{shower.actionDialog.getName()});
						MessageHub.dispatch(new StatusLineMessage(message));
					}
				}

			}
			catch (InterruptedException e)
			{
				DialogRunner.LOG.error("", e);
			}
			catch (InvocationTargetException e)
			{
				DialogRunner.LOG.error("", e);
			}

			// Both references are cleared together under the lock that the wait loop uses, so the
			// next pass waits for a new dialog.
			synchronized (shower.lock)
			{
				shower.resetDialog(null);
				shower.resetActionDialog(null);
			}
		}
	}
}
