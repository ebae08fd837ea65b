/*
 * Dialog that gathers catalogs, a target PDF path and category-profile settings, and hands them to
 * a CategoryReportTask. The constructor builds the settings panel and createMainPanel lays out the
 * form. getCommand checks the input, and getAction assembles the task from the widgets' current
 * state. Each of these stages reads the evaluation through MainFrame.requireOpenEvaluation, so an
 * evaluation has to be open while the dialog is in use.
 */
package app.survey;

import de.talvano.common.gui.dialogs.ActionDialog;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.util.ArrayList;

import javax.swing.JComponent;

public final class CategoryEvaluationDialog extends ActionDialog {
	private FileSelector outputChooser;
	private TransferPanel catalogList;
	private SpecEditorPanel settingsPanel;

	public CategoryEvaluationDialog() {
		super("Gesamtauswertung erzeugen");

		// Created before buildDialog() so that it already exists when createMainPanel adds it to
		// the form.
		settingsPanel = new SpecEditorPanel(CategoryProfile.getInstance(), this, null);

		buildDialog();
	}

	@Override
	protected final JComponent createMainPanel() {
		GridFormPanel panel = new GridFormPanel(10, 20);
		panel.setAnchor(1, GridBagConstraints.EAST);
		panel.setAnchor(2, GridBagConstraints.WEST);

		catalogList = PanelFactory.buildDefaultPanel();
		// Preselects the open evaluation's catalog links as the assigned items.
		catalogList.setAssignedItems(MainFrame.requireOpenEvaluation().getCatalogLinks());
		catalogList.setPreferredSize(GuiConstants.dialogSize);
		catalogList.setMinimumSize(GuiConstants.dialogSize);

		panel.add(UiFactory.createLabel("Kataloge:"));
		panel.add(catalogList);

		outputChooser = new FileSelector(FileDialogMode.SAVE_FILE, "pdf", "catresults", "Kategorienprofil.pdf");
		panel.add(UiFactory.createLabel("Zielverzeichnis"));
		panel.add(outputChooser.getButton());
		panel.addLabel();
		panel.add(outputChooser.getLabel());
		panel.add(UiFactory.createLabel("Einstellungen:"));
		panel.add(settingsPanel);
		settingsPanel.setPreferredSize(new Dimension(750, 300));
		settingsPanel.setMinimumSize(new Dimension(750, 300));
		return panel;
	}

	@Override
	public final String getDescription() {
		return getName();
	}

	@Override
	protected final String getCommand() {
		// A null path is rejected with a message. Otherwise the evaluation must hold at least one
		// questionnaire across all rating types. Returning null means both checks passed.
		if (outputChooser.getPath() == null) {
			return outputChooser.getPath() + " ist keine g\u00fcltige Datei.";
		}
		Evaluation2 eval = MainFrame.requireOpenEvaluation();
		if (eval.countQuestionnaires(RatingType.ALL) == 0) {
			return "Es liegen keine Bewertungen vor.";
		}
		return null;
	}

	@Override
	public final ProgressTask getAction() {
		CategoryReportTask task = new CategoryReportTask();
		Evaluation2 evaluation = MainFrame.requireOpenEvaluation();

		// Copies the selected target catalogs into a new list for the task, so the task does not
		// hold the panel's own list object.
		ArrayList catalogs = new ArrayList();
		catalogs.addAll(catalogList.getTargetItems());

		String pdf = outputChooser.getPath();
		task.configure(evaluation, catalogs, pdf);
		// The cancel handler is given the same PDF path that the task writes to.
		task.setCancelHandler(new FileDeleteTask(this, pdf));
		return task;
	}

	@Override
	public final String getName() {
		return "Kategorienauswertung erzeugen";
	}

	@Override
	protected final void prepare() {
	}
}
