/*
 * Evaluation check behind ResultEmailEvaluationDialog. checkInput returns null as soon as one
 * evaluation linked to the given Evaluation2 has ratings. Otherwise, including when no evaluation
 * is linked, it returns the message that no ratings exist.
 */
package app.survey;

import java.util.Iterator;
import java.util.List;

public final class ResultEmailEvaluationCheck extends AbstractEvaluationCheck {

	/* retourniert den namen des dialoges */
	@Override
	final String getDialogName() {
		return "ResultEmailEvaluationDialog";
	}

	@Override
	final List getEvaluations() {
		return Evaluation.findIdsByEvaluation(MainFrame.requireOpenEvaluation());
	}

	@Override
	public final String checkInput(final Object object) {
		Evaluation2 ev = (Evaluation2) object;
		List evaluations = Evaluation.findIdsByEvaluation(ev);
		for (Iterator i = evaluations.iterator(); i.hasNext();) {
			Evaluation evaluation = (Evaluation) i.next();
			if (evaluation.hasAnyRatings()) return null;
		}
		return "Es existieren keine Bewertungen.";
	}
}
