/*
 * Options dialog for paper questionnaires that rejects the selected list if any entry matches one
 * of two filters.
 */
package app.survey;

import de.talvano.common.Stuff;

import java.util.List;

import javax.swing.JDialog;

/**
 * Optionsdialog für Papierfragebögen.
 */
public class QuestionOptionsDialog extends OptionsDialogBase
{
	public QuestionOptionsDialog(JDialog parent, ImportMode mode, List questionnaires, boolean includeDeleted)
	{
		super(parent, mode, questionnaires, includeDeleted);
	}
	
	@Override
	public final List getQuestionnaires()
	{
		// Returns the target as a list; checkTarget expects a List there as well.
		return (List)this.target;
	}
	
	@Override
	public final String checkTarget(Object target)
	{
		List questionnaires = (List)target, unorganized, draft;
		
		// The first non-empty match wins: entries matching BY_EVALUATION produce the no-categories
		// message, and only after that are BY_NAME matches reported as already printed. Null means
		// the list is accepted.
		if(!(unorganized = Filter.retain(Evaluation.BY_EVALUATION, questionnaires)).isEmpty())
			return Stuff.formatListMessage(Messages.getMessage("paperquestoptions.nocats.er"), Messages.getMessage("paperquestoptions.nocats.he"), unorganized, null);
		
		if(!(draft = Filter.retain(Evaluation.BY_NAME, questionnaires)).isEmpty())
			return Stuff.formatListMessage(Messages.getMessage("paperquestoptions.alreadyprinted.er"), Messages.getMessage("paperquestoptions.alreadyprinted.he"), draft, null);
		
		return null;
	}
}
