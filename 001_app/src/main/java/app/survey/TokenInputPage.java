package app.survey;

import org.apache.tapestry.IRequestCycle;

/**
 * Seite zur Eingabe eines Tokens.
 */
public abstract class TokenInputPage extends SurveyPage {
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

		cycle.activate(((TokenInputPage) cycle.getPage(pageName)));
	}
}
