/*
 * Dialog that exports data for one ReportRowKey to a file chosen with a FileSelector. The actual
 * work is delegated to a ResultExporter, which getAction configures with the row's agent, event,
 * path and comparison scope. Expert mode adds override fields for event name, KVV id and lecturer.
 * A list of problems, set from outside, drives the status line in prepare. getCommand asks the
 * user to confirm before exporting data that still has problems.
 */
package app.survey;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Dialog zum Exportieren von Destilledaten.
 */
public final class DestilleExportDialog extends ActionDialogBase {

	private FileSelector fileChooser;
	private ResultExporter dataDialog;
	/**
	 * getCommand expects this list to be non-null unless ignoreProblems is true; prepare also
	 * accepts null.
	 */
	public ArrayList problems;
	private JLabel statusLabel;
	private JButton showButton;
	private JCheckBox useOtherValuesBox;
	private JTextField eventNameField;
	private JTextField lecturerField;
	private JTextField kvvIdField;
	ProblemsExportDialog problemModel;
	/**
	 * When true, getCommand skips the confirmation about unchecked problems.
	 */
	public boolean ignoreProblems;

	public DestilleExportDialog() {
		super("Destilledaten exportieren");
		fileChooser = new FileSelector(FileDialogMode.SAVE_FILE, "destil",
				"exportDestille", "daten");
		dataDialog = new ResultExporter();
		buildDialog();
	}

	@Override
	protected final JComponent createMainPanel() {
		Box col = SwingUtil.createPaddedColumn();
		col.add(UiFactory.createColumn(new Component[]{UiFactory.createLabel("Zieldatei", GuiConstants.headingFont)}));
		col.add(UiFactory.createSpacedColumn(new Component[]{
				fileChooser.getLabel(), Box.createHorizontalGlue(),
				fileChooser.getButton()}, 4));
		// The override controls exist only in expert mode; otherwise they stay null, which
		// getAction checks.
		if (MainFrame.isExpertModeActive()) {
			col.add(UiFactory.createVerticalStrut());
			useOtherValuesBox = UiFactory.createListenerCheckBox();
			eventNameField = UiFactory.createEmptyTextField(20);
			lecturerField = UiFactory.createEmptyTextField(20);
			kvvIdField = UiFactory.createEmptyTextField(20);
			col.add(UiFactory.createColumn(useOtherValuesBox, UiFactory.createLabel("Andere Werte benutzen")));
			col.add(UiFactory.createSpacedColumn(new Component[]{UiFactory
					.createLabel("Veranstname:"), Box.createHorizontalGlue(),
					eventNameField}, 4));
			col.add(UiFactory.createSpacedColumn(new Component[]{UiFactory
					.createLabel("Kvvid"), Box.createHorizontalGlue(),
					kvvIdField}, 4));
			col.add(UiFactory.createSpacedColumn(new Component[]{UiFactory
					.createLabel("Dozname:"), Box.createHorizontalGlue(),
					lecturerField}, 4));
		}
		col.add(UiFactory.createVerticalStrut());
		col.add(UiFactory.createColumn(new Component[]{UiFactory.createLabel("Probleme", GuiConstants.headingFont)}));
		problemModel = new ProblemsExportDialog();
		statusLabel = UiFactory.createLabel("");
		showButton = new JButton("Anzeigen...");
		// The button stays disabled until prepare finds problems.
		showButton.setEnabled(false);
		showButton.addActionListener(new DestilleExportProblemsListener(this));
		col.add(UiFactory.createSpacedColumn(new Component[]{statusLabel,
				Box.createHorizontalGlue(), showButton}, 4));
		return col;
	}

	@Override
	public final String getDescription() {
		return "Destilledaten exportieren";
	}

	@Override
	public final ProgressTask getAction() {
		ReportRowKey key = (ReportRowKey)value;
		Evaluation2 ev = key.agent.getEvaluation();
		ComparisonScope scope = GeneralEvalSettings.getCompScope(ev);
		// The same exporter instance is reconfigured on every call.
		dataDialog.configureSingle(key.agent, key.event, fileChooser.getPath(), scope);
		// Overrides are applied only when the expert checkbox exists and is ticked.
		if (useOtherValuesBox != null && useOtherValuesBox.isSelected()) {
			dataDialog.setOverrides(eventNameField.getText(), kvvIdField
					.getText(), lecturerField.getText());
		}
		return dataDialog;
	}

	@Override
	public final String getTooltip() {
		return "Datei für die Datendestille erzeugen";
	}

	@Override
	public final String getName() {
		return "Datendestilledatei";
	}

	@Override
	protected final String getCommand() {
		// Returning a message stops the export, while null lets it proceed. A "no" to the
		// confirmation returns a cancellation text.
		if (ignoreProblems == false && problems.isEmpty() == false) {
			int answer = JOptionPane.showConfirmDialog(MainFrame
					.getMainWindow(), "Die Daten enthalten Probleme, die Sie nicht geprüft haben. Trotzdem fortfahren?",
					"Nachfrage", JOptionPane.YES_NO_OPTION,
					JOptionPane.QUESTION_MESSAGE);
			if (answer != JOptionPane.YES_OPTION) {
				return "Abgebrochen.";
			}
		}
		// The path check comes after the confirmation, so the user may be asked about problems
		// before being told that no file is chosen.
		if (fileChooser.getPath() == null) {
			return "Bitte wählen Sie eine gültige Datei.";
		}
		return null;
	}

	@Override
	protected final void prepare() {
		if (problems != null && problems.isEmpty() == false) {
			statusLabel.setText("Die Daten enthalten Probleme.");
			showButton.setEnabled(true);
		} else {
			statusLabel.setText("Keine Probleme in den Daten.");
			showButton.setEnabled(false);
		}
	}

	@Override
	public final String getLabel(Object value) {
		ReportRowKey key = (ReportRowKey)value;
		// Rows whose agent has no ratings at all are not applicable; null means applicable.
		return key.agent.countAll() == 0 ? "Nicht möglich, noch keine Bewertungen"
				: null;
	}

}
