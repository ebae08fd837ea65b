/*
 * Supplies the reprint action's title, builds a paper questionnaire print task from the dialog's
 * settings, and reports selected courses that have no questionnaire or no published one; getLabel
 * returns that report, which is null when no such course is found.
 */
package app.survey;

import de.talvano.zensus.Initializer;

import java.util.List;

/**
 * Action reprinting the questionnaires of selected courses.
 */
public class ReprintQuestionnairesAction extends ReprintQuestionnaireDialogBase {
	public ReprintQuestionnairesAction() {
	}

	public ReprintQuestionnairesAction(boolean generic) {
		super(true);
	}

	/**
	 * Title depending on whether generic questionnaires are enabled.
	 */
	@Override
	public final String getDescription() {
		String label;
		// The shorter title is used when generic is set or the generic-questionnaire feature is
		// off; only otherwise are cover sheets named too.
		if (generic || !Initializer.isFeatureEnabled(FeatureFlag.GENERIC_QUESTIONNAIRES)) {
			label = "Fragebögen erneut drucken";
		} else {
			label = "Fragebögen/Deckblätter erneut drucken";
		}
		return label;
	}

	PaperQuestionnaireTask task;

	/**
	 * Builds the print task from the dialog's settings.
	 */
	@Override
	public ProgressTask getAction() {
		// The settings are saved before the task is built from them.
		super.save();
		task = new PaperQuestionnaireTask(collectOptions());
		task.setEvaluations((List) value);
		task.setOutputDir(outputDirChooser.getPath());
		task.setPattern(filenamePatternField.getText());
		return task;
	}

	public String buildMessage(List questionnaires) {
		StringBuffer withoutCatalog = new StringBuffer();
		StringBuffer withoutReport = new StringBuffer();
		for (Evaluation record : (List<Evaluation>) questionnaires) {
			// Each course lands in at most one list, with a missing questionnaire checked before
			// an unpublished one; for example courses A without questionnaire and B unpublished
			// yield both headings, each followed by one name.
			if (!record.hasQuestionnaire()) {
				withoutCatalog.append(record.getName2());
				withoutCatalog.append("\n");
			} else if (!record.isPublished()) {
				withoutReport.append(record.getName2());
				withoutReport.append("\n");
			}
		}
		StringBuffer result = new StringBuffer();
		if (withoutCatalog.length() > 0) {
			result.append("Zu folgenden Veranstaltungen wurde noch kein Fragebogen erzeugt:\n");
			result.append(withoutCatalog.toString());
		}
		if (withoutReport.length() > 0) {
			result.append("Zu folgenden Veranstaltungen ist kein Fragebogen gespeichert:\n");
			result.append(withoutReport.toString());
		}
		return result.length() > 0 ? result.toString() : null;
	}

	@Override
	public String getLabel(Object selection) {
		List qs = (List) selection;
		return buildMessage(qs);
	}
}
