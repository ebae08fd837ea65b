/*
 * Print-options dialog that chooses which courses of the open evaluation to print and checks them
 * before printing. getQuestionnaires uses all courses unless the category feature is on and a
 * specific category is chosen. checkTarget validates that list and returns a user message for the
 * first problem found, or null if printing may go ahead.
 */
package app.survey;

import de.talvano.common.Stuff;
import de.talvano.zensus.Initializer;

import java.util.List;

import javax.swing.JDialog;

public final class QuestionnairePrintCheck extends OptionsDialogBase {

	@Override
	public final List getQuestionnaires() {
		Evaluation2 currentEval = MainFrame.requireOpenEvaluation();
		if (!Initializer.isFeatureEnabled(FeatureFlag.FRAGEBOEGEN_NACH_KATEGORIEN)) {
			return Evaluation.findIdsByEvaluation(currentEval);
		} else if (this.headingOptions.allCategoriesCheck.isSelected() || this.headingOptions.categoryCombo.getItemCount() <= 1) {
			return Evaluation.findIdsByEvaluation(currentEval);
		} else {
			return Evaluation.findIdsByCategory(currentEval, (Category) this.headingOptions.categoryCombo.getSelectedItem());
		}
	}

	@Override
	public final String checkTarget(Object stateKey) {
		List ids = getQuestionnaires();
		// The checks run in this order: empty list, already printed, then missing catalogues; only
		// the message of the first failing check is returned.
		if (ids.isEmpty()) {
			return "Es sind noch keine Veranstaltungen angelegt.";
		}
		List duplicates;
		// sind bereits Fragebogen fuer diese Veranstaltung ausgedruckt worden?
		if (!(duplicates = Filter.retain(Evaluation.BY_NAME, ids)).isEmpty()) {
			return Stuff
					.formatListMessage(
							"Für mindestens eine der gewählten Veranstaltungen wurden bereits Fragebögen gedruckt.",
							"Um neue Fragebögen zu drucken, müssen die bestehenden Fragebögen zunächst entwertet werden.\n"
									+ "Eventuell können Sie die Fragebögen auch über den Knopf \"Fragebogen erneut drucken\" noch einmal ausgeben.",
							duplicates, null);
		}

		List unlinked;
		// sind den Veranstaltungen Fragenkataloge zugeordnet
		if (!(unlinked = Filter.retain(Evaluation.BY_EVALUATION, ids))
				.isEmpty()) {
			return Stuff
					.formatListMessage(
							"Mindestens einer der gewählten Veranstaltungen sind keine Fragenkataloge zugeordnet.",
							"Ordnen Sie allen Veranstaltungen Fragenkataloge zu.",
							unlinked, null);
		}
		return null;
	}

	public QuestionnairePrintCheck(JDialog ownerFrame,
			ImportMode exportType, boolean isPreview) {
		super(ownerFrame, exportType, null, isPreview);
	}
}
