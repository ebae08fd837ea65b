/*
 * Adds one rule to the inherited delete check: once the parent has no objection, the evaluation
 * that is currently open is still refused.
 */
package app.survey;

public final class EvaluationDeleteValidator extends EvaluationDeleteAction
{
	@Override
	public final String getDisabledReason(Evaluation2 snapshot)
	{
		String reason = super.getDisabledReason(snapshot);
		if (reason != null)
			return reason;

		if (snapshot.equals(MainFrame.requireOpenEvaluation()))
			return "Diese Evaluation ist gerade geöffnet. Sie kann nur über " + 
					"das Menü 'Evaluation' gelöscht werden.";
		else
			return null;
	}
}
