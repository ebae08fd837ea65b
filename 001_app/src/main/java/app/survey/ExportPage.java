package app.survey;

import java.util.Iterator;
import java.util.List;

public final class ExportPage
			extends ReprintQuestionnairesAction
{
	@Override
	public ProgressTask getAction()
	{
		// Base preparation runs first, and the new task then takes the base settings.
		super.save();
		task = new PaperQuestionnaireTask(super.collectOptions());  // Privates Steuerungs-Objekt anlegen
		
		// The task always covers every evaluation of the open survey.
		List seminars = Evaluation.findIdsByEvaluation(MainFrame.requireOpenEvaluation());
		task.setEvaluations(seminars);
		task.setOutputDir(outputDirChooser.getPath());
		task.setPattern(filenamePatternField.getText());
		
		return task;
	}


	@Override
	public String getLabel(Object value)
	{
		List evals = (List) value;
		return null;
	}
	
	
	@Override
	protected String getCommand()
	{
		List list = Evaluation.findIdsByEvaluation(MainFrame.requireOpenEvaluation());
		
		// Returns the base command only when every evaluation matches BY_NAME. Otherwise, including
		// when the list is empty, returns the warning text.
		boolean allPrinted = !list.isEmpty();
		for (Iterator i = list.iterator(); i.hasNext();)
			if (!Evaluation.BY_NAME.matches(i.next()))
				allPrinted = false;
		if (allPrinted)
			return super.getCommand();
		
		return "Zu mindestens einer Veranstaltung wurde noch kein Bogen gedruckt.";
	}

	
	@Override
	public String buildMessage(List seminars)
	{
		return null;
		
	}
}
