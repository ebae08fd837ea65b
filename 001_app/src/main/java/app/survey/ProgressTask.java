/*
 * Base for long-running tasks that report progress to registered SelectionListeners and send text
 * to a TextListener and the dialog. The report methods all funnel into reportScaledProgress. It
 * maps a position within a total onto a min..max percent band, then hands off through
 * setProgressPercent to publishProgress. Subclasses implement execute and can poll checkAborted,
 * so that setting aborted ends the run with TaskCanceledException.
 */
package app.survey;

import de.talvano.common.gui.dialogs.ActionDialog;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.JComponent;

public abstract class ProgressTask
{
	public String description, title;	
	
	ActionDialog dialog;
	
	public TextListener messageListener;
	
	/**
	 * Holds SelectionListeners, which are notified in the order they were added.
	 */
	private Vector listeners = new Vector(5);
	
	public boolean aborted;
	
	public StringConsumer errorHandler;
	
  /**
   * Maps i out of total onto the full 0..100 band.
   */
  public void reportProgress(double i, double total, String text, String description)
  {
    reportScaledProgress(i, total, 0, 100, text, description);
  }

	/**
	 * Treats i as a percent of 100 and maps it into min..max; for example i=50 with min 20 and max
	 * 60 gives 20 + 40*50/100 = 40.
	 */
	public final void reportPercent(double i, int min, int max, String text, String description) 
	{
		reportScaledProgress(i, 100, min, max, text, description);
	}
	
	public final void reportScaledProgress(double i, 
			double total, 
			int min,
			int max,
			String text, String description) 
	{
		// The int cast truncates; for example i=1, total=3 over 0..100 gives 33.
		int progress = (int) (min + (max - min) * i / total);
		
		setProgressPercent(progress, text, description);
	}

	public final void reportRangeProgress(int i, int total, int min, int max, String text, String description) 
	{
	  reportScaledProgress(i, total, min, max, text, description);
	}

	/**
	 * Forwards the current progress status to all interested parties.
	 */
	public void setProgressPercent(int i, String type, String message) 
	{
		publishProgress(i, type, message, null);		
	}

	public final void publishProgress(int i, String type, String message, JComponent data) 
	{
		// Clamps the level to 1..99, so 0 becomes 1 and 150 becomes 99.
		i = Math.min(i, 99);
		
		i = Math.max(i, 1);
		
		StatusMessage status = new StatusMessage();
		
		status.level = i;
		status.title = type;
		status.text = message;
		status.type = 1;
		status.component = data;
		
		if(i == 0) 
		{	
			status.type = 0;
		}
		else if(i >= 100)
		{
		  status.type = 2;
		}
		
		for (Iterator iter = listeners.iterator(); iter.hasNext();) 
		{
			SelectionListener listener = (SelectionListener) iter.next();
			
			listener.onSelected(status);
		}
	}
	
  public final void addListener(SelectionListener sl)
  {
    listeners.add(sl);
  }	

	/**
	 * Performs the actual task.
	 */
	public abstract void execute();

	public abstract String getActionName();

	public boolean isCancelable() 
	{
		return false;
	}
	
	public ProgressTask getNextTask() 
	{
  	return null;
  }

	public abstract int getPriority();	

	public boolean isRunnable() 
	{
		return false;
	}
	
	/**
	 * Sends the message to whichever targets are set and skips null ones.
	 */
	public final void notifyMessage(String message)
	{
		if(messageListener != null)
		{
			messageListener.onValue(message);
		}
		
		if(dialog != null)
		{
			dialog.notifyTextListeners(message);
		}
	}	
	
	/**
	 * A set description field wins; otherwise the text is a localized message built from the
	 * action name.
	 */
	public String getDescription() 
	{
		String ret = description;
		
		if(ret != null)
		{
			return ret;
		}
		else
		{
			return Messages.getMessage("action.in.executed", new Object[] {getActionName()});
		}		
	}

  public final void fireFinishedEvent()
  {
    // The cancel handler runs before the dialog is notified. fireFinishedEvent itself does not set aborted.
    if(cancelHandler != null)
    {
      cancelHandler.execute();
    }
    
    if(dialog != null)
    {
      dialog.notifyActionListeners();
    }
  }

  /**
   * Optional; fireFinishedEvent runs it before notifying the dialog.
   */
  private Task cancelHandler;
  
	public void setCancelHandler(Task task) 
	{
		this.cancelHandler = task;
	}	
	
	/**
	 * Like checkAborted, but passes name on to the exception.
	 */
	public final void checkAbortedWith(String name)
	{
		if(aborted)
		{
			// sneakyThrow always throws, so TaskCanceledException leaves without a throws clause. The
			// throw keyword only tells the compiler that this path ends.
			throw sneakyThrow(new TaskCanceledException(name));
		}
	}	
	
	public final void checkAborted()
	{
		if(aborted)
		{
			throw sneakyThrow(new TaskCanceledException());
		}
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
}
