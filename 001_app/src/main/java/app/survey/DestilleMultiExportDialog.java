/*
 * Dialog that exports one Destille file per course and lecturer into a chosen directory, using a
 * file-name pattern stored per evaluation under "mdest.file". When the DestilleProblemDialog holds
 * data, the dialog shows a warning, enables the check button and exports only the entries selected
 * there; otherwise it exports its own value list. getCommand checks the input and asks for
 * confirmation before the run, and getAction fills in the one DestilFileGenerator and returns it.
 */
package app.survey;

import java.awt.Component;
import java.io.File;
import java.util.List;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public final class DestilleMultiExportDialog extends ActionDialogBase {

	public DestilleProblemDialog exportOptions = new DestilleProblemDialog();

	private JLabel warningLabel;

	private JButton checkButton;

	private JTextField fileNameField;

	private DestilFileGenerator exportData = new DestilFileGenerator();

	private FileSelector dirChooser = new FileSelector(FileDialogMode.SAVE_DIR, "destille.export.dir");

	/**
	 * The export check handler sets this to false; while it is false and problem data exists,
	 * getCommand asks for confirmation.
	 */
	public boolean problemsAccepted;

	public DestilleMultiExportDialog() {
		super("Destille-Export");
		buildDialog();
	}

	@Override
	protected final String getCommand() {
		// Each non-null return is a message that stops the export; null means the export can
		// start.
		if (dirChooser.getPath() == null) {
			return "Bitte ein gültiges Zielverzeichnis wählen.";
		}
		if (!problemsAccepted && exportOptions.hasData()) {
			int answer = JOptionPane.showConfirmDialog(MainFrame.getMainWindow(),
					"Die Daten enthalten Probleme, die Sie nicht geprüft haben. Trotzdem fortfahren?", "Nachfrage",
					JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
			// Any answer other than yes, including closing the question box, stops the export.
			if (answer != JOptionPane.OK_OPTION) {
				return "Abgebrochen.";
			}
		}
		// Checked after the confirmation: with problem data present, an empty selection leaves
		// nothing to export.
		if (exportOptions.hasData() && exportOptions.getSelectedQuestions().isEmpty()) { return "Keine Veranstaltung exportierbar - alle haben zuwenig Bewertungen oder Probleme."; }
		return null;
	}

	@Override
	public final ProgressTask getAction() {
		final String evaluationName = this.fileNameField.getText();
		// The pattern is saved for the open evaluation before the run, so prepare shows it again
		// the next time.
		EvalProperty.set("mdest.file", MainFrame.requireOpenEvaluation(), evaluationName);
		List exportEntries;
		if (exportOptions.hasData()) {
			exportEntries = exportOptions.getSelectedQuestions();
		} else {
			// Without problem data, the dialog's value must be the List of ReportRowKey entries
			// that the generator casts.
			exportEntries = (List) this.value;
		}
		DestilFileGenerator generator = this.exportData;
		File outputDirectory = new File(this.dirChooser.getPath());
		List entries = exportEntries;
		DestilFileGenerator target = generator;
		// The same generator instance serves every run; its three fields are overwritten each time
		// before it is returned.
		generator.entries = entries;
		target.evaluationName = evaluationName;
		target.outputDirectory = outputDirectory;
		return exportData;
	}

	@Override
	public final String getName() {
		return "Mehrere Destille-Dateien exportieren";
	}

	@Override
	protected final void prepare() {
		// Each time the dialog is prepared, this reloads the stored pattern and sets the warning
		// and the check button from the current problem data.
		this.fileNameField.setText(EvalProperty.get("mdest.file", MainFrame.requireOpenEvaluation()).getValue());
		if (exportOptions.hasData()) {
			warningLabel.setText("Die Daten enthalten Probleme");
			this.checkButton.setEnabled(true);
		} else {
			warningLabel.setText("Keine Probleme in den Daten");
			this.checkButton.setEnabled(false);
		}
	}

	@Override
	public final String getDescription() {
		return "Destille-Export";
	}

	@Override
	protected final JComponent createMainPanel() {
		warningLabel = UiFactory.createLabel("");
		checkButton = new JButton("prüfen");
		// The button starts disabled, and prepare enables it only when problem data exists.
		checkButton.setEnabled(false);
		checkButton.addActionListener(new ExecuteActionListener(this));
		GridFormPanel grid1;
		(grid1 = new GridFormPanel(2, 4, 1)).add(UiFactory.createLabel("Zielverzeichnis:"));
		grid1.add(dirChooser.getLabel());
		grid1.addLabel();
		grid1.addLabel();
		grid1.add(dirChooser.getButton());
		grid1.addLabel();
		grid1.add(UiFactory.createLabel("Dateiname:"));
		fileNameField = UiFactory.createEmptyTextField(20);
		fileNameField.setText(EvalProperty.get("mdest.file", MainFrame.requireOpenEvaluation()).getValue());
		grid1.add(fileNameField);
		grid1.add(UiFactory.createButton("Dateiname", FileNamePattern.getEventHelpText()));
		grid1.addLabel();
		grid1.add(UiFactory.createSpacedColumn(
				new Component[] {warningLabel, Box.createHorizontalGlue(), checkButton}, 4));
		return grid1;
	}

	@Override
	public final String getLabel(Object item) {
		return null;
	}
}
