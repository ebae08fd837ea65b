/*
 * Action on an evaluation that opens a DualTreePanel through ActionRunner to send its
 * questionnaire by e-mail; getLabel(Object) returns a message that depends on the evaluation.
 */
package app.survey;

import de.talvano.common.actions.ActionRunner;
import de.talvano.zensus.Initializer;

import java.util.ArrayList;

public final class SendQuestionnaireAction extends ObjectBoundAction {

	/**
	 * The task given to setCancelHandler, passed on to the DualTreePanel in execute.
	 */
	private Task selection;

	@Override
	public String getLabel() {
		return "Fragebogen per E-Mail senden";
	}

	@Override
	public void setCancelHandler(Task task) {
		selection = task;
		super.setCancelHandler(task);
		return;
	}

	@Override
	public void execute() {
		// The bound value must be an Evaluation, or the cast fails.
		DualTreePanel dualTreePanel = new DualTreePanel((Evaluation) value, selection);
		ActionRunner.execute(dualTreePanel);
		return;
	}

	@Override
	public String getActionName() {
		return "Fragebogen per E-Mail senden";
	}

	@Override
	public int getPriority() {
		return 0;
	}

	@Override
	public String getLabel(Object arg) {
		String message = null;
		Evaluation evaluation = (Evaluation) arg;
		// With generic questionnaires, an evaluation that does not match BY_NAME gets
		// QuestionnaireTypePage's message for a one-element list. Without them, the fixed text
		// applies when BY_EVALUATION matches. In every other case the result is null.
		if (Initializer.isFeatureEnabled(FeatureFlag.GENERIC_QUESTIONNAIRES)) {
			if (!Evaluation.BY_NAME.matches(evaluation)) {
				ArrayList list = new ArrayList(1);
				list.add(evaluation);
				message = QuestionnaireTypePage.getLongMessage(list);
			}
		} else if (Evaluation.BY_EVALUATION.matches(evaluation)) {
			message = "Die gewählte Veranstaltung hat keine Fragen. Bitte ordnen Sie ihr Fragenkataloge zu.";
		}
		return message;
	}
}
