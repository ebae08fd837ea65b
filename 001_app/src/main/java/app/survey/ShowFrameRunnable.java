package app.survey;

/**
 * Shows the dialog that the runner holds; run on the event thread by DialogShowLoop.
 */
final class ShowFrameRunnable implements Runnable
{
	private final DialogRunner runner;

	ShowFrameRunnable(DialogRunner runner)
	{
		this.runner = runner;
	}

	@Override
	public final void run()
	{
		runner.dialog.setVisible(true);
	}
}
