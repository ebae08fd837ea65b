/*
 * Builds a vertical Swing panel of action buttons whose set depends on the phase of an evaluation.
 * The constructor fills it for the status of the open evaluation, and rebuildForPhase can refill
 * it later. Each call recomputes the prepare, run and analyze dialog lists, adding some entries
 * only when a feature flag is on. It then shows the list for the given phase as fixed-size
 * buttons, four to a row.
 */
package app.survey;

import de.talvano.common.gui.dialogs.ActionDialog;
import de.talvano.zensus.Initializer;

import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * Ein Panel zur Darstellung der Aktionen.
 */
public final class ActionPanel {

	public JPanel panel;

	/**
	 * Dialogs created here live as long as this panel and are reused by every rebuild. One
	 * instance can appear in several lists, e.g. exitDialog in all three and globalTokensDialog in
	 * prepare and run.
	 */
	private ActionDialog deleteTokensDialog = new ConfirmationDialog(new DeleteTokensAction(),
			"Sollen alle Tokens für die Evaluation gelöscht werden?", "Tokens löschen");
	/**
	 * Null until the first rebuildForPhase, which assigns a new instance on every call; the same
	 * holds for reportDialog.
	 */
	private ActionDialog statusDialog;
	private ActionDialog globalTokensDialog = new TokenGenerationStep(
			"<p>Dieser Assistent erzeugt <i>Globaltokens</i>, die für die gesamte<br>Evaluation g&uuml;ltig sind."
					+ "</p>" + "<p>Wenn Sie ausw&auml;hlen, dass Sie die eingetragene Anzahl an<br>TeilnehmerInnen "
					+ "verwenden wollen, wird diese berechnet, indem die<br>TeilnehmerInnen aller Veranstaltungen " + "dieser Evaluation aufsummiert<br>werden.</p>",
			null, true, true);
	private ActionDialog reportDialog;
	/**
	 * Assigned only when EVALUATION_GROUPING is enabled, in the prepare section; the run and
	 * analyze sections of the same call add this instance again.
	 */
	private ReportWizard groupingDialog;
	private ActionDialog catProfileDialog;
	private ActionDialog featureDialog = new QuestionnaireGenerationPanel();
	private ActionDialog dataDialog = new ExportPage();
	private ActionDialog settingsDialog = new PrivatizeEventDialog();
	private ActionDialog infoDialog = new DeleteCommentsPanel();
	private ActionDialog resultDialog = new LoadedRowsPanel();
	private ActionDialog dataImportDialog = new ReportTab(new DialogAction(new EvaluationImportStep()), "Daten importieren");
	private ActionDialog eventCsvImportDialog = new ReportTab(new DialogAction(new CourseImport()), "Veranstaltungen CSV-Import");
	private ActionDialog personCsvImportDialog = new ReportTab(new DialogAction(new CsvPersonImportWizard()), "Personen CSV-Import");
	private ActionDialog finishDialog = new EvaluationResetDialog();
	private ActionDialog exitDialog = new DataCleanupPanel();
	private ActionDialog[] prepareActions;
	private ActionDialog[] runActions;
	private ActionDialog[] analyzeActions;
	private ActionDialog dateDistillDialog;
	private ActionDialog exportTokensDialog;

	public ActionPanel() {
		panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.setBorder(UiFactory.createTitledEmptyBorder("Aktionen:"));
		rebuildForPhase(MainFrame.requireOpenEvaluation().getStatus());
	}

	public final void rebuildForPhase(EvaluationPhase phase) {
		ActionDialog[] dialogs;
		panel.removeAll();
		final ActionPanel self = this;
		ArrayList<ActionDialog> stack;
		(stack = new ArrayList<ActionDialog>(10)).add(self.dataImportDialog);
		stack.add(self.personCsvImportDialog);
		stack.add(self.eventCsvImportDialog);
		stack.add(self.featureDialog);
		stack.add(self.dataDialog);
		stack.add(self.globalTokensDialog);
		stack.add(self.exitDialog);
		if (Initializer.isFeatureEnabled(FeatureFlag.EVALUATION_GROUPING)) {
			self.groupingDialog = new ReportWizard();
			stack.add(self.groupingDialog);
		}
		self.prepareActions = stack.toArray(new ActionDialog[stack.size()]);
		stack.clear();
		stack.add(self.globalTokensDialog);
		if (Initializer.isFeatureEnabled(FeatureFlag.EXPORT_USED_TOKENS)) {
			// Created in the run section; the analyze section further down adds this same
			// instance, so it relies on this order.
			self.exportTokensDialog = new TokenValidator();
			stack.add(self.exportTokensDialog);
		}
		self.statusDialog = new ResultDocumentsDialog();
		stack.add(self.statusDialog);
		self.reportDialog = new EvaluationResultWizard();
		stack.add(self.reportDialog);
		if (Initializer.isFeatureEnabled(FeatureFlag.EVALUATION_GROUPING)) {
			stack.add(self.groupingDialog);
		}
		stack.add(self.resultDialog);
		if (Initializer.isFeatureEnabled(FeatureFlag.DATENDESTILLE)) {
			self.dateDistillDialog = new DistilleExportDialog();
			stack.add(self.dateDistillDialog);
		}
		stack.add(self.finishDialog);
		stack.add(self.exitDialog);
		self.runActions = stack.toArray(new ActionDialog[stack.size()]);
		stack.clear();
		// Reuses statusDialog and reportDialog created above, so the analyze list must be built
		// after the run list.
		stack.add(self.statusDialog);
		stack.add(self.reportDialog);
		if (Initializer.isFeatureEnabled(FeatureFlag.EVALUATION_GROUPING)) {
			stack.add(self.groupingDialog);
		}
		if (Initializer.isFeatureEnabled(FeatureFlag.CAT_PROFILE)) {
			self.catProfileDialog = new CategoryEvaluationDialog();
			stack.add(self.catProfileDialog);
		}
		if (Initializer.isFeatureEnabled(FeatureFlag.EXPORT_USED_TOKENS)) {
			stack.add(self.exportTokensDialog);
		}
		stack.add(self.deleteTokensDialog);
		stack.add(self.settingsDialog);
		stack.add(self.infoDialog);
		stack.add(self.resultDialog);
		if (Initializer.isFeatureEnabled(FeatureFlag.DATENDESTILLE)) {
			stack.add(self.dateDistillDialog);
		}
		stack.add(self.exitDialog);
		self.analyzeActions = stack.toArray(new ActionDialog[stack.size()]);
		// ANALYZE and FINISHED share one list; any other phase, including null, reaches the
		// exception.
		if (phase == EvaluationPhase.PREPARE) {
			dialogs = self.prepareActions;
		} else if (phase == EvaluationPhase.RUN) {
			dialogs = runActions;
		} else if (phase == EvaluationPhase.ANALYZE || phase == EvaluationPhase.FINISHED) {
			dialogs = analyzeActions;
		} else {
			throw new IllegalArgumentException();
		}
		Box box = new Box(BoxLayout.X_AXIS);
		box.add(Box.createHorizontalStrut(10));
		boolean endWasNewLine = false;
		Dimension boxSize = new Dimension(180, 40);
		// Starts at 2 and gains one per row, so the height limit covers two button heights more
		// than the rows shown.
		int rowCount = 2;
		for (int i = 0; i < dialogs.length; i++) {
			// Reset for each button, so only a row break after the last button keeps the final box
			// from being added below.
			endWasNewLine = false;
			final ActionDialog dialog = dialogs[i];
			final RolloverButton button;
			(button = UiFactory.createActionButton(dialog)).setPreferredSize(boxSize);
			button.setMaximumSize(boxSize);
			box.add(button);
			box.add(Box.createHorizontalStrut(10));
			// Closes a row after every fourth button. With 7 dialogs the first row closes at i = 3
			// and the last three are added after the loop: rowCount 2 + 1 + 1 = 4, height limit
			// 160. With 8 dialogs both rows close inside the loop and no empty box follows.
			if ((i + 1) % 4 == 0) {
				box.add(Box.createHorizontalGlue());
				panel.add(box);
				panel.add(Box.createVerticalStrut(10));
				endWasNewLine = true;
				rowCount++;
				box = new Box(BoxLayout.X_AXIS);
				box.add(Box.createHorizontalStrut(10));
			}
		}
		if (!endWasNewLine) {
			box.add(Box.createHorizontalGlue());
			panel.add(box);
			rowCount++;
		}
		// The height limit is the button height times rowCount; the large width leaves the
		// horizontal size to the parent layout.
		panel.setMaximumSize(new Dimension(10000, boxSize.height * rowCount));
		panel.validate();
		panel.doLayout();
		panel.repaint();
	}
}
