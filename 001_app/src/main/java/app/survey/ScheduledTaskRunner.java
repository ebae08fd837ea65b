package app.survey;

import java.util.HashSet;
import java.util.Iterator;

/**
 * Thread to send scheduled messages to MessagePanel for automatic refresh
 */
public final class ScheduledTaskRunner implements Runnable
{
	private int elapsedMillis = 0;
	public static ScheduledTaskRunner instance;
	public HashSet tasks = new HashSet();

	/**
	 * Wakes up every 500 ms and triggers the tasks whose interval has elapsed.
	 */
	@Override
	public final void run() {
		// Runs forever and ignores interrupts. An interrupted wait still counts as a full 500 ms
		// step.
		do {
			try
			{
				synchronized (this)
				{
					wait(500L);	//check twice a second
				}
			}
			catch (InterruptedException e) {
				//ignore
			}
			elapsedMillis += 500;
			HashSet toRemove = new HashSet();
			Iterator it = tasks.iterator();
			while (it.hasNext())
			{
				ScoreHolder singleTask = (ScoreHolder) it.next();
				// weight must be non-zero. A task fires whenever the elapsed time is a multiple of
				// it: weight 1500 fires at 1500, 3000, 4500 ms.
				if ((elapsedMillis % singleTask.weight) == 0) {	// only when the task's interval has elapsed
					MessagePanel.refreshMessages(singleTask.source.action);
				}
			}
			//delete all the tasks collected for removal
			it = toRemove.iterator();
			while (it.hasNext())
			{
				ScoreHolder doneTask = (ScoreHolder) it.next();
				tasks.remove(doneTask);
			}
		} while (true);
	}
}
