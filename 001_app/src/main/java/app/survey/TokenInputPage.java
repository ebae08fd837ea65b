package app.survey;

import org.apache.tapestry.IExternalPage;
import org.apache.tapestry.IRequestCycle;

/**
 * Seite zur Eingabe eines Tokens.
 */
public abstract class TokenInputPage extends SurveyPage implements IExternalPage {
	private static String pageName = "TokenInput";

	/**
	 * Übergibt die Evaluation des Ziels an die Engine und aktiviert die Token-Eingabeseite.
	 * 
	 * @param ref
	 *            Ziel, dessen Evaluation verwendet wird
	 * @param cycle
	 *            Anfragezyklus
	 */
	public static void activateTokenPage(TargetRef ref, int partNumber, IRequestCycle cycle) {
		// partNumber is not used. The evaluation's locale is applied to the engine before the page
		// is activated.
		int evaluationId;
		evaluationId = ref.resolveEvalId();
		Evaluation2 e = Evaluation2.findById(evaluationId);

		AccessRules.applyLocale(cycle.getEngine(), e);

		TokenInputPage page = (TokenInputPage) cycle.getPage(pageName);
		page.setSession(ref);
		cycle.activate(page);
	}

	/**
	 * Start page of the mails' links (pex/EvalWahlPage): an encrypted token in the link opens what
	 * it is valid for; without one the page asks for it.
	 */
	public void activateExternalPage(Object[] parameters, IRequestCycle cycle) {
		TargetRef ref = new TargetRef();
		if (AccessRules.checkUrlParams(parameters) == null) {
			ref.setName(DesCipher.decrypt(asString(parameters[0])));
			AccessRules.dispatchResult(cycle, ref, 0);
		} else
			setSession(ref);
	}

	/**
	 * The token typed into the form.
	 */
	public abstract String getToken();

	/**
	 * Listener of the form: the typed token opens the target of the session, as a token in the
	 * link would.
	 */
	public void submit(IRequestCycle cycle) {
		TargetRef session = getSession();
		TargetRef ref = new TargetRef();
		if (session != null) {
			ref.evalId = session.evalId;
			ref.eventId = session.eventId;
		}
		ref.setName(getToken());
		AccessRules.dispatchResult(cycle, ref, 0);
	}
}
