/*
 * Token mail task that sends to all recipients of the current evaluation, taken as an Evaluation2
 * from value.
 */
package app.survey;

public final class TokenEmailEvaluation extends TokenMailTask
{

	final String getDialogName ()
	{
		return "TokenEmailEvaluationDialog";
	}

	final boolean isSendAll ()
	{
		return true;
	}

	final AuthDomain getRecipients ()
	{
		return AuthDomain.forEvaluation ((Evaluation2) value);
	}
}
