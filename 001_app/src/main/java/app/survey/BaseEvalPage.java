package app.survey;

import org.apache.tapestry.IRequestCycle;

/**
 * Page listing the courses of one evaluation, from which the visitor picks the course the token
 * is used for. The evaluation comes from the session's target.
 */
public abstract class BaseEvalPage extends SurveyPage {

	private static final String PAGE_NAME = "VeranstaltungsListe";

	/**
	 * Applies the evaluation's locale and shows the course list of the evaluation that ref names.
	 */
	public static void openEvaluation(final IRequestCycle cycle, final TargetRef ref) {
		AccessRules.applyLocale(cycle.getEngine(), Evaluation2.findById(ref.resolveEvalId()));
		BaseEvalPage page = (BaseEvalPage) cycle.getPage(PAGE_NAME);
		page.setSession(ref);
		cycle.activate(page);
	}
}
