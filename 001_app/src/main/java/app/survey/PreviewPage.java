package app.survey;

import java.util.ArrayList;
import java.util.List;

import org.apache.tapestry.IExternalPage;
import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.event.PageEvent;

public abstract class PreviewPage extends SurveyPage implements IExternalPage {
	
	public static void activatePreview(final IRequestCycle cycle, TargetRef target) {
		Evaluation2 evaluation = Evaluation2.loadFromDatabase(target
				.resolveEvalId());
		// The locale is set on the engine before the page is activated.
		AccessRules.applyLocale(cycle.getEngine(), evaluation);

		PreviewPage page = (PreviewPage) cycle.getPage("PreviewBogen");
		page.setSession(target);
		cycle.activate(page);
	}
	
	public void activateExternalPage(Object[] parameters,
			IRequestCycle cycle) {
		String errorMessageID = AccessRules.checkUrlParams(parameters);
		Integer eventId = null;
		
		// wenn bis jetzt noch kein Fehler an der URL detektiert wurde
		if (errorMessageID == null) {
			// Checks run in order and stop at the first error. The database lookup runs only for
			// ids of 1 or more.
			if (parameters.length != 1)
				errorMessageID = "errorMsg.invalidNumberOfParameters";
			else if ((eventId = toInteger(parameters[0])) == null)
				errorMessageID = "errorMsg.invalidParameter";
			else if (eventId.intValue() < 1)
				errorMessageID = "errorMsg.veranstaltungDoesNotExist";
			else if (!Evaluation.existsById(eventId))
				errorMessageID = "errorMsg.veranstaltungDoesNotExist";
		}

		// wurde ein Fehler bei der Validierung beobachtet so ist die ID eventId
		// nicht gueltig und darf nicht verwendet werden
		if (errorMessageID != null) {
			// On any error the error page is shown instead, and no preview is activated.
			EvaluationPage.activate(cycle, errorMessageID, getTarget());
			return;
		}

		Integer evalId = toInteger(parameters[0]);
		TargetRef target = new TargetRef();
		target.eventId = evalId;
		activatePreview(cycle, target);
	}

	@Override
	public void pageValidate(PageEvent event) {
		super.pageValidate(event);

		// ist eine Session vorhanden muss die Evaluation ueberprueft werden
		if (this.getSession() != null) {
			// Runs only when a session exists; without one, this method performs no access check.
			Evaluation2 evaluation = getEvaluation();
			this.redirectOnError(new EvalAccessCheck(evaluation, event.getRequestCycle()));
		}
	}

	/**
	 * The questionnaire's entries of the course, page after page, as the questionnaire lays them out.
	 */
	public List getItems() {
		List items = new ArrayList();
		Evaluation course = getCourse();
		for (Object page : new SurveyPlanner(course.getData(), new FachAccessRule(course)).getPages())
			for (Object entry : ((ItemList) page).entries)
				if (entry instanceof SurveyItem)
					items.add(entry);
		return items;
	}
}
