/*
 * Shows an info dialog over the main window, waits a bounded time for a stop request, then exits
 * the application with status 1.
 */
package app.survey;

import de.talvano.common.actions.ActionRunner;

public final class ExitProgramTask extends ProgressTask 
{
	private String dialogTitle;
	private String message;
	boolean stopRequested;	

	@Override
	public final String getActionName() 
	{
		return "Programm beenden";
	}	
	
	@Override
	public final int getPriority() 
	{
		return 3;
	}
	
	@Override
	public final void execute() 
	{
		InfoDialog dialog = SwingUtil.createDialog(dialogTitle, 
				message, 
				true, 
				MainFrame.getMainWindow());
		
		dialog.setSize(InfoDialog.mediumSize);

		dialog.setCloseListener(new ExitListener(this));
		
		ActionRunner.execute(dialog);
		
		try 
		{
			// Polls every 100 ms for at most 300 rounds, about 30 seconds. Once stopRequested is
			// true the wait ends early, and an interrupt also skips straight to the exit.
			for (int i = 0; i < 300; i++) 
			{
				Thread.sleep(100);
				
				if(stopRequested)
				{
					break;
				}
			}
		} 
		catch (InterruptedException e) 
		{
			//ignore
		}
		
		MainFrame.exitApplication(1);
	}

	public ExitProgramTask(String dialogTitle, String message) 
	{
		this.dialogTitle = dialogTitle;
		this.message = message;
	}
}
