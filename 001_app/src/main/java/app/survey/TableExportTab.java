package app.survey;

import de.talvano.zensus.Initializer;

import java.io.File;

import javax.swing.JComponent;
import javax.swing.JTable;

/**
 * Dialog tab that saves a JTable as a CSV file. createMainPanel builds the file selector, and the
 * delimiter fields too when the CUSTOM_EXPORT_DELIMITER feature is enabled. prepare fills the
 * delimiter fields from the user's preferences. getCommand returns the delimiter validation
 * message, or null. getAction fills the shared TableCsvExport with file, delimiters, table and
 * cancel handler. createMainPanel must run first, because it creates selector and delimiters.
 */
public final class TableExportTab extends TableExportDialog {

	public TableExportTab(JTable table, String exportName) {
		super(table, exportName);
	}

	@Override
	protected final JComponent createMainPanel() {
		GridFormPanel rootPanel = new GridFormPanel(1, 1);

		rootPanel.setAnchor(1, 13);
		rootPanel.setAnchor(2, 17);
		this.selector = new FileSelector(FileDialogMode.SAVE_FILE, "csv", exportName, "Tabelle");

		rootPanel.add(UiFactory.createLabel("Zieldatei:"));
		rootPanel.add(this.selector.getLabel());
		rootPanel.addLabel();
		rootPanel.add(this.selector.getButton());

		// The defaults are ';' between columns and '"' around text. The fields are created even
		// when the feature is off, but they are then not shown and not read.
		delimiters = new CsvDelimiters(';', '\"');

		if (Initializer.isFeatureEnabled(FeatureFlag.CUSTOM_EXPORT_DELIMITER)) {
			rootPanel.add(UiFactory.createLabel("Spaltentrennzeichen"));
			rootPanel.add(delimiters.columnDelimiterField);
			rootPanel.add(UiFactory.createLabel("Texttrennzeichen"));
			rootPanel.add(delimiters.textDelimiterField);
		}

		return rootPanel;
	}

	public final String getDescription() {
		return "Tabelle in Datei speichern";
	}

	public final ProgressTask getAction() {
		File exportFile;
		exportFile = new File(this.selector.getPath());
		exportTask.setFile(exportFile);

		// The flag is checked again here. When it is off, no separator or quote character is set,
		// so the export task keeps its own defaults.
		if (Initializer.isFeatureEnabled(FeatureFlag.CUSTOM_EXPORT_DELIMITER)) {
			char delimiter = delimiters.getColumnDelimiter();
			exportTask.setSeparator(delimiter);
			char textDelim = delimiters.getTextDelimiter();
			exportTask.setQuoteChar(textDelim);
		}

		exportTask.setTable(this.table);
		exportTask.setCancelHandler(new DelimiterWarning(this));

		return exportTask;
	}

	public final String getTooltip() {
		return "Daten dieser Tabelle in eine Datei speichern.";
	}

	public final String getName() {
		return "Tabelle speichern";
	}

	protected final String getCommand() {
		if (Initializer.isFeatureEnabled(FeatureFlag.CUSTOM_EXPORT_DELIMITER)) {
			// A non-null validation text is handed back as the result. Null lets the export go
			// ahead.
			if (delimiters.validate() != null) {
				return delimiters.validate();
			}
		}

		return null;
	}

	@Override
	protected final void prepare() {
		if (Initializer.isFeatureEnabled(FeatureFlag.CUSTOM_EXPORT_DELIMITER)) {
			CsvDelimiters delims = this.delimiters;
			String colDelim = AppPreferences.getProperty("user.column_delim");
			// Preferences replace a field's text only when they are present and non-empty.
			// Otherwise the defaults set in createMainPanel stay.
			if ((colDelim != null) && !colDelim.isEmpty()) {
				delims.columnDelimiterField.setText(colDelim);
			}

			String textDelim;
			textDelim = AppPreferences.getProperty("user.text_delim");
			if ((textDelim != null) && !textDelim.isEmpty()) {
				delims.textDelimiterField.setText(textDelim);
			}
		}
	}

	private FileSelector selector;
	private CsvDelimiters delimiters;

	/**
	 * One export task per tab, configured again on each getAction call.
	 */
	TableCsvExport exportTask = new TableCsvExport();
}
