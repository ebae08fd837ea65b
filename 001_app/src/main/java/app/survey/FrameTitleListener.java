/*
 * Forwards a selected status message to a progress dialog, setting the dialog title only when the
 * message carries one and always refreshing its primary progress.
 */
package app.survey;

final class FrameTitleListener implements SelectionListener {
	private ProgressDialog			dialog;


	FrameTitleListener(ProgressDialog dialog)
	{
		super();

		this.dialog = dialog;
	}

	@Override
	public final void onSelected(StatusMessage progressListener)
	{
		String title = progressListener.title;
		
		if(title!=null)
			dialog.setTitle(title);

		dialog.updateProgress(progressListener, dialog.primaryProgress);
	}
}
