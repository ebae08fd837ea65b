/*
 * Launches the same follow-up as the task variant, but as a TextListener: each value received
 * triggers it, and the string itself does not affect what is launched.
 */
package app.survey;

import de.talvano.common.actions.ActionRunner;

/**
 * Listener that launches the follow-up action for a mail sender.
 */
final class ActionStringLauncher implements TextListener
{

	private MailSenderBase action;

	ActionStringLauncher(QuestionnairePanel panel, MailSenderBase action)
	{
		this.action = action;
	}

	@Override
	public final void onValue(String string)
	{
		// The skipped results are read only after this check allows the ResultMailTask cast; every
		// other sender is shown through a TableRowsModel.
		if (this.action instanceof ResultMailTask)
		{
			ActionRunner.execute(new NoResultsNotice(
				this.action.getActionName(),
				this.action.getSentList(),
				this.action.getFailedList(),
				this.action.getFailureReasons(),
				((ResultMailTask)this.action).getSkippedResults()));
		}else {
			ActionRunner.execute(new TableRowsModel(this.action.getActionName(), this.action.getSentList(),
				this.action.getFailedList(), this.action.getFailureReasons()));
		}
	}
}
