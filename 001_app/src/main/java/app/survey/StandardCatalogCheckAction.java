/*
 * Runs as a background task and stops at the first step that fails or is declined. It finds the
 * standard catalog, then gets the course EvalType for the open evaluation with getOrCreateCourse,
 * first with true and, if that gives null and the user confirms, again with false. Finally, after
 * a second confirmation, it gives that type to every Evaluation that has no catalogs.
 */
package app.survey;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks that the standard question catalog is linked to the open evaluation and offers to assign it to all
 * courses that have no catalog yet.
 */
public final class StandardCatalogCheckAction extends ProgressTask
{
	public void execute()
	{
		QuestionCatalog ok = ImportEventsTask.findAzmItem();
		// Without the standard catalog nothing else runs; the error is reported through
		// MessageHub.
		if (ok == null)
		{
			MessageHub.reportError("Konnte Standard-Fragenkatalog nicht finden.");
			return;
		}
		EvalType k;
		if ((k = ImportEventsTask.getOrCreateCourse(MainFrame.requireOpenEvaluation(), true)) == null)
		{
			if (UiFactory.confirm("Standard-Fragenkatalog nicht gefunden",
					"Der Standard-Fragenkatalog ist in dieser Evaluation noch nicht verknüpft.\n" +
					"Derzeit können Sie keine gültigen Fragebögen erzeugen.\n" +
					"Soll er jetzt verknüpft werden?"))
			{
				k = ImportEventsTask.getOrCreateCourse(MainFrame.requireOpenEvaluation(), false);
			} else return;
		}
		List<Evaluation> notLinked = new ArrayList<Evaluation>();
		for (Evaluation evaluation : (List<Evaluation>) Evaluation.findIdsByEvaluation(MainFrame.requireOpenEvaluation()))
		{
			// An evaluation counts as unlinked when getAllCatalogs returns an empty list.
			if (evaluation.getAllCatalogs().isEmpty()) notLinked.add(evaluation);
		}
		if (!notLinked.isEmpty())
		{
			if (UiFactory.confirm("Veranstaltungen ohne Katalog gefunden",
					"In der aktuellen Evaluation gibt es " + notLinked.size() + " Veranstaltungen,\n" +
							"die keinem Fragenkatalog zugeordnet sind.\n" +
							"Derzeit können Sie für diese Veranstaltungen keine Fragebögen erzeugen.\n" +
							"Soll diesen Veranstaltungen jetzt der Standard-Fragenkatalog zugewiesen werden?"))
			{
				for (Evaluation evaluation : notLinked)
				{
					// One confirmation covers all of them; for example, 3 unlinked courses give 3
					// setType and finish calls.
					evaluation.setType(k);
					evaluation.finish();
				}
			}
		}
	}

	public String getActionName()
	{
		return "Standard-Katalog prüfen";
	}

	public int getPriority()
	{
		return 0;
	}
}
