/*
 * Checks whether a single Evaluation can take a generic questionnaire. getQuestionnaires wraps the
 * inherited target in a one-element list. checkTarget returns a German message explaining the
 * refusal, or null when the target is accepted.
 */
package app.survey;

import java.util.LinkedList;
import java.util.List;

import javax.swing.JDialog;

public final class GenericQuestionnaireDialog extends CoverSheetTextTab {

	public GenericQuestionnaireDialog(JDialog jDialog, ImportMode ext, Evaluation doz, boolean silent) {
		super(jDialog, ext, doz, silent);
	}

	@Override
	public final List getQuestionnaires() {
		LinkedList targets;
		
		targets = new LinkedList();
		targets.add(this.target);

		return targets;
	}

	@Override
	public final String checkTarget(Object t) {
		Evaluation run = (Evaluation) t;

		// The checks run in this order: the evaluation must have no catalogues, then nothing may
		// have been printed for it, and then at least one evaluation must be returned by
		// findAllFiltered.
		if (!run.getAllCatalogs().isEmpty()) {
			return "Um einen generischen Fragebogen benutzen zu können, dürfen der Veranstaltung keine Fragenkataloge zugeordnet sein.";
		} else if (run.hasQuestionnaire()) {
			// A printed cover sheet and a printed questionnaire lead to different messages. Only
			// the cover-sheet message points to the reprint button.
			if (run.getStatistics() == QuestionnaireType.TYPE_COVER_SHEET) {
				return
					"Für diese Veranstaltung wurde bereits ein Deckblatt gedruckt.\n" +
					 "Um das Deckblatt erneut zu drucken, können Sie den Knopf \"Deckblatt erneut drucken\" verwenden.\n" +
					 "Um einen anderen generischen Fragebogen zuzuordnen müssen Sie das gedruckte Deckblatt zuerst entwerten.";
			} else {
				return
					"Für diese Veranstaltung wurde bereits ein Fragebogen gedruckt.\n" +
					 "Um einen generischen Fragebogen zuzuordnen, müssen Sie den gedruckten Fragebogen zuerst entwerten.";
			} 
		} else {
			if (Evaluation.findAllFiltered().isEmpty()) {
				return "Es existieren keine gedruckten generischen Fragebögen.";
			} else {
				// A null result means the target passed every check.
				return null;
			}
		}
	}
}
