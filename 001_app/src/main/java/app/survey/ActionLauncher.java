/*
 * When executed, passes the mail sender's action name, sent list, failed list and failure reasons
 * to ActionRunner, wrapped in a NoResultsNotice that also carries the skipped results when the
 * sender is a ResultMailTask, and in a TableRowsModel otherwise.
 */
package app.survey;

import de.talvano.common.actions.ActionRunner;

/**
 * Task that launches the follow-up action for a mail sender.
 */
final class ActionLauncher implements Task
{

	private MailSenderBase action;

	ActionLauncher(QuestionnairePanel panel, MailSenderBase action)
	{
		this.action = action;
	}

	@Override
	public final void execute()
	{
		// getSkippedResults is reached only through the ResultMailTask cast, so any other sender
		// takes the TableRowsModel branch.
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
