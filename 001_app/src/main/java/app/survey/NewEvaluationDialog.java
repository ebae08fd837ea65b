/*
 * Dialog that creates a new evaluation under a subject. canSubmit validates the form and then
 * inserts the evaluation, links a catalog where applicable and records it as the last one used.
 * prepareShow clears the previous result before each display, and getSection returns the created
 * evaluation.
 */
package app.survey;

import de.talvano.zensus.Initializer;
import de.talvano.zensus.gui.Main;
import de.talvano.zensus.gui.dialogs.ZensusDialog;

import java.util.Date;

/**
 * Dialog zum Anlegen einer neuen Evaluation.
 */
public final class NewEvaluationDialog extends EvaluationBaseDialog implements QuestionnaireEditorHost {
	/** Neu angelegte Evaluation. */
	public Evaluation2 evaluation;
	
    public NewEvaluationDialog() {
    	this(null);
	}

    public NewEvaluationDialog(final Subject subject) {
		super("Neue Evaluation anlegen");

		// Without an explicit subject, the open one from MainFrame is used.
		if (subject == null) this.groupingSource = MainFrame.requireOpenFach();
		else this.groupingSource = subject;

		// Called only after groupingSource is set, because building the dialog may use it.
		buildDialog();
	}

	@Override
	public ZensusDialog getDialog() {
		return this;
	}

	/**
	 * Plausibilitätsprüfung für die Eingabe im Formular.
	 */
	@Override
	protected boolean canSubmit() {
		// Besides checking input, this method creates the evaluation in the database. Returning
		// true means it has been inserted.
		if (! super.canSubmit()) return false;

		final String name = nameField.getText();
		Date endDate = null;
		if (! noEndDateBox.isSelected()) endDate = this.endDate.getTime();
		
		final GlobalEvaluation periodType = getPeriodType();
		// With the null period type, the entered name becomes the evaluation's name. Otherwise the
		// entered text goes in the last argument, and the evaluation receives a generated name
		// that needs its id, so it is set after the insert and then saved with finish.
		if (periodType == GlobalEvaluation.nullEvaluation) {
			evaluation = Evaluation2.insert(name, groupingCombo.getSelectedText(), endDate, groupingSource, periodType, "");
		} else {
			evaluation = Evaluation2.insert("", groupingCombo.getSelectedText(), endDate, groupingSource, periodType, name);

			evaluation.setName("Neue Evaluation " + evaluation.getId());
			evaluation.finish();
		}
		// A HILVE catalog is linked only on the central installation and only when HILVE is
		// present.
		if (Initializer.isZensusCentral() && HilveSettingsPanel.isHilvePresent()) evaluation.linkCatalog(HilveSettingsPanel.findHilveCatalog());

		MessageHub.output("Neue Evaluation " + evaluation.getLabel() + " angelegt.");
		AppPreferences.setProperty("uz.eval.last", String.valueOf(evaluation.getId()));
		
		// Only a hint is shown. Creation has already succeeded.
		if (Main.getGlobalInt(Main.numEvalSwitchedEvent) > 3) {
			UiFactory.openDialog("Hinweis", "Sie haben bereits mehrfach die Evaluation gewechselt. Beenden Sie bitte nun das Programm und starten Sie es neu, um einen möglichen Absturz des Programms aufgrund von Speichermangel zu verhindern.");
		}

		return true;
	}

	@Override
	public String getDialogTitle() {
		return "Neue Evaluation anlegen";
	}
	
	@Override
	protected Evaluation2 getSubject() {
		return null;
	}

	@Override
	public Evaluation2 getSection() {
		return evaluation;
	}

	@Override
	protected final void prepareShow() {
		updating = false;
		
		// Cleared so that getSection returns null until a new evaluation is created.
		evaluation = null;

		// updating is false while the period field is changed. It is turned back on before one
		// explicit refresh of the display name.
		if (MainFrame.hasUnsavedChanges()) periodField.setSelectedItem(GlobalEvaluation.findPreset());

		updating = true;
		updateDisplayName();
	}

	@Override
	public final void setNoticeText(final String text) {
		this.nameLabel.setText(text);
		
		pack();
	}
}
