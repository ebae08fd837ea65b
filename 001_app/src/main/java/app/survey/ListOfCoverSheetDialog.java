/*
 * Accepts a single Evaluation for printing questionnaires only when it has at least one catalogue
 * and nothing has been printed for it yet. getQuestionnaires wraps the inherited target in a
 * one-element list.
 */
package app.survey;

import java.util.LinkedList;
import java.util.List;

import javax.swing.JDialog;

public final class ListOfCoverSheetDialog extends SheetSettingsPanelBase {

	public ListOfCoverSheetDialog(JDialog parent, ImportMode mode, Evaluation s, boolean silent) {
		super(parent, mode, s, silent);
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
		Evaluation run;
		
		run = (Evaluation) t;

		// The missing-catalogue check comes first. An evaluation with no catalogues gets that
		// message even if something was printed for it.
		if (run.getAllCatalogs().isEmpty()) {
			return "Dieser Veranstaltung wurden noch keine Fragenkataloge zugeordnet.";
		} else if (run.hasQuestionnaire()) {
			return
				"Für diese Veranstaltung wurden bereits Fragebögen gedruckt.\n" +
				 "Um neue Fragebögen zu drucken, müssen die bestehenden Fragebögen\n" +
				 "zunächst entwertet werden.\n" +
				 "Eventuell können Sie die Fragebögen auch über den Knopf \"Fragebogen erneut drucken\"\n" +
				 "noch einmal ausgeben.";
		} else {
			// Null means the target is accepted.
			return null;
		} 
	}
}
