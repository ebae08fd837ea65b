package app.survey;

import java.util.List;

import org.apache.tapestry.IRequestCycle;

/**
 * Page on which the visitor picks one of several evaluations that a token opens. The pick opens
 * the course list of that evaluation.
 */
public abstract class SelectionPage extends SurveyPage {

	private static final String PAGE_NAME = "EvaluationsAuswahl";

	/** The evaluations offered, for this request only. */
	private List evaluations;

	/**
	 * Shows the evaluations for choice; ref is the session's target.
	 */
	public static void activateSelection(final IRequestCycle cycle, final TargetRef ref, final List evaluations) {
		final SelectionPage page = (SelectionPage) cycle.getPage(PAGE_NAME);
		page.evaluations = evaluations;
		page.setSession(ref);
		cycle.activate(page);
	}

	public final List getEvaluations() {
		return evaluations;
	}

	/**
	 * Listener of the links on the page; the link's parameter is the id of the chosen evaluation.
	 */
	public final void selectEvaluation(final IRequestCycle cycle) {
		final Object[] parameters = cycle.getServiceParameters();
		final TargetRef ref = getSession();
		ref.evalId = toInteger(String.valueOf(parameters[0]));
		BaseEvalPage.openEvaluation(cycle, ref);
	}

	@Override
	public void detach() {
		super.detach();
		evaluations = null;
	}
}
