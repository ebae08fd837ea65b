package app.survey;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.tapestry.IExternalPage;
import org.apache.tapestry.IRequestCycle;

/**
 * Page listing the courses of one evaluation, from which the visitor picks the course the token
 * is used for. The evaluation comes from the session's target. Opened by address as "EvalPage"
 * (the universal token's link): the evaluation's id and, optionally, the encrypted token.
 */
public abstract class BaseEvalPage extends SurveyPage implements IExternalPage {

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

	/**
	 * The link's evaluation and token go through the access rules, as a token typed in does.
	 */
	public void activateExternalPage(final Object[] parameters, final IRequestCycle cycle) {
		String key = AccessRules.checkUrlParams(parameters);
		if (key == null && parameters.length > 2)
			key = "errorMsg.invalidNumberOfParameters";
		else if (key == null && (toInteger(parameters[0]) == null || !Evaluation2.existsById(toInteger(parameters[0]))))
			key = "errorMsg.evalXDoesNotExist";
		if (key != null) {
			EvaluationPage.activateWithParam(cycle, key, Subject.getDefault(), parameters == null || parameters.length == 0 ? "" : parameters[0]);
			return;
		}
		TargetRef ref = new TargetRef();
		ref.evalId = toInteger(parameters[0]);
		if (parameters.length == 2)
			ref.setName(DesCipher.decrypt(asString(parameters[1])));
		AccessRules.dispatchResult(cycle, ref, 0);
	}

	/**
	 * The evaluation's courses that are open online: all but those whose online phase is closed
	 * (ANALYZE), which the access rules would only refuse.
	 */
	public List getCourses() {
		List courses = new ArrayList();
		for (Iterator i = Evaluation.findIdsByEvaluation(getEvaluation()).iterator(); i.hasNext();) {
			Evaluation course = (Evaluation) i.next();
			if (course.getRunStatus() != EvaluationPhase.ANALYZE)
				courses.add(course);
		}
		return courses;
	}

	/**
	 * Listener of the course links; the link's parameter is the id of the chosen course, which
	 * goes on through the access rules with the session's evaluation and token.
	 */
	public void selectCourse(final IRequestCycle cycle) {
		TargetRef session = getSession();
		TargetRef ref = new TargetRef();
		ref.evalId = session.evalId;
		ref.eventId = toInteger(String.valueOf(cycle.getServiceParameters()[0]));
		ref.setName(session.getName());
		AccessRules.dispatchResult(cycle, ref, 0);
	}
}
