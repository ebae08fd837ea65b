package app.survey;

import de.talvano.common.Stuff;

import java.util.List;

import javax.swing.JDialog;

/**
 * Dialog selecting questionnaires to print.
 */
public final class PrintQuestionnairesDialog extends PreviewDialogBase {
	public PrintQuestionnairesDialog(JDialog parent, ImportMode mode, boolean paper) {
		super(parent, mode, paper);
	}

	@Override
	public final List getQuestionnaires() {
		return (List) target;
	}

	/**
	 * Validates selection.
	 * 
	 * @return error message when questionnaires have no questions or generic questionnaires were
	 *         already printed, else null.
	 */
	@Override
	public final String checkTarget(Object records) {
		List records2 = (List) records;
		List withoutCatalog = Filter.retain(Evaluation.BY_EVALUATION, records2);
		if (!withoutCatalog.isEmpty()) {
			return Stuff.formatListMessage("Nicht alle Fragebögen haben Fragen", "Ordnen Sie den Fragebögen bitte Fragenkataloge zu.", withoutCatalog, Evaluation.DEFAULT_ORDER);
		}
		List withoutReport = Filter.retain(Evaluation.BY_NAME, records2);
		if (!withoutReport.isEmpty()) {
			return Stuff.formatListMessage("Mindestens einer der generischen Fragebögen wurde bereits gedruckt.", null, withoutReport, Evaluation.DEFAULT_ORDER);
		}
		return null;
	}
}
