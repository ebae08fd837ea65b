/*
 * Preview dialog for one questionnaire: getQuestionnaires wraps the current target in a
 * one-element list, and checkTarget returns a message when the evaluation has no assigned catalogs
 * or already has a questionnaire, otherwise null.
 */
package app.survey;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;

/**
 * PreviewDialog spezialisiert für Fragebögen
 */


public final class PrintQuestionnaireDialog extends PreviewDialogBase
{

	public PrintQuestionnaireDialog (JDialog parent, ImportMode mode, boolean useSettings)
	{
		super (parent, mode, true);
	}


	public final List getQuestionnaires ()
	{
		PrintQuestionnaireDialog _this = this;
		ArrayList qu;
		(qu = new ArrayList (1)).add (_this.target);

		return qu;
	}

	public final String checkTarget (Object target)
	{
		Evaluation quest;
		if ((quest = (Evaluation) target).getAssignedCatalogs ().isEmpty ())
		{
			return "Dem Fragebogen sind keine Fragenkataloge zugeordnet.";
		} else if (quest.hasQuestionnaire ())
		{
			return "Der Fragebogen wurde bereits gedruckt.";
		}
		return null;
	}
}
