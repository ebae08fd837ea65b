/*
 * Collects an export target, options and delimiters, then configures and returns a shared
 * exporter. The nested DelimiterSettings saves the delimiters as user preferences, and getAction
 * reads them back when an export starts. prepare fills the catalog list and enables the catalog
 * selector or the name pattern, depending on the merge box. getCommand yields the first
 * user-facing problem, or null when the export may start. getAction copies every option into the
 * exporter and starts a merged, single-course or per-course export.
 */
package app.survey;

import de.talvano.common.gui.dialogs.ActionDialog;
import de.talvano.zensus.gui.dialogs.ZensusDialog;

import java.awt.GridBagConstraints;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * Exports the raw data of courses as CSV files with an SPSS syntax file: either one directory per
 * course, named by a pattern, or all courses in common files with the questions of one catalog.
 * Mode 1 exports the courses handed in, mode 2 those the subclass finds.
 */
public abstract class RawDataExportDialog extends ActionDialog {

	/**
	 * Only getName reads this value; 1 selects the fixed course title, and any other value uses
	 * the message text.
	 */
	private final int mode;

	/** The courses handed in for mode 1. */
	protected Object courses;

	/**
	 * getAction configures and returns this same instance on every call, so a delimiter stays at
	 * its previous value when the stored preference is empty.
	 */
	final RawDataExporter exporter = new RawDataExporter();

	/** Column and text delimiter of the export, kept in the user preferences. */
	final ZensusDialog settings = new DelimiterSettings();

	AutoWidthComboBox catalogSelector;

	JCheckBox mergeCheckBox;

	JTextField nameTemplateField;

	private JCheckBox personIdBox;

	private JCheckBox commentsBox;

	private JCheckBox rankingBox;

	private FileSelector outputChooser;

	protected RawDataExportDialog(int mode) {
		super(Messages.getMessage("rawdataexport.ti.export.rawdata"));
		this.mode = mode;
		addTaskListener(new ExportWarningHandler(this));
		buildDialog();
	}

	/**
	 * The courses to export.
	 */
	protected abstract List getCourses();

	@Override
	protected final JComponent createMainPanel() {
		GridFormPanel panel = new GridFormPanel(10, 20);
		panel.setAnchor(1, GridBagConstraints.EAST);
		panel.setAnchor(2, GridBagConstraints.WEST);

		outputChooser = new FileSelector(FileDialogMode.SAVE_DIR, "rawdataexport");
		panel.add(UiFactory.createLabel("Zielverzeichnis:"));
		panel.add(outputChooser.getButton());
		panel.addLabel();
		panel.add(outputChooser.getLabel());

		mergeCheckBox = new JCheckBox("Alle Veranstaltungen in gemeinsame Dateien");
		mergeCheckBox.addItemListener(new CheckboxEnabler(this));
		panel.addLabel();
		panel.add(mergeCheckBox);

		catalogSelector = UiFactory.createAutoWidthComboBox(null);
		panel.add(UiFactory.createLabel("Fragenkatalog:"));
		panel.add(catalogSelector);

		// The pattern is passed unchanged to startPerEventExport, so it only matters when merge is
		// off and more than one course is exported.
		nameTemplateField = new JTextField("$$nummer$$ $$veranstaltung$$", 30);
		panel.add(UiFactory.createLabel("Verzeichnisname:"));
		panel.add(nameTemplateField);

		personIdBox = new JCheckBox("Personen-IDs exportieren", true);
		commentsBox = new JCheckBox("Freitexte exportieren");
		rankingBox = new JCheckBox("Rangfolge berechnen");
		panel.add(UiFactory.createLabel("Optionen:"));
		panel.add(personIdBox);
		panel.addLabel();
		panel.add(commentsBox);
		panel.addLabel();
		panel.add(rankingBox);

		JButton delimiters = new JButton("Trennzeichen...");
		delimiters.addActionListener(new DelimiterSettingsListener(this));
		panel.addLabel();
		panel.add(delimiters);
		return panel;
	}

	@Override
	protected final void prepare() {
		// The catalog applies only to the merged export and the name pattern only to separate
		// directories, so exactly one of the two is enabled for each state of the merge box.
		catalogSelector.setItems(MainFrame.requireOpenEvaluation().getCatalogs());
		catalogSelector.setEnabled(mergeCheckBox.isSelected());
		nameTemplateField.setEnabled(!mergeCheckBox.isSelected());
	}

	@Override
	protected final String getCommand() {
		// Checks run in order: directory, courses, catalog (merge only), pattern (separate only);
		// the first failure's message is returned.
		if (outputChooser.getPath() == null) {
			return "Bitte w\u00e4hlen Sie ein Zielverzeichnis.";
		}
		if (getCourses() == null || getCourses().isEmpty()) {
			return "Es sind keine Veranstaltungen f\u00fcr den Export vorhanden.";
		}
		if (mergeCheckBox.isSelected() && catalogSelector.getSelectedItem() == null) {
			return "Bitte w\u00e4hlen Sie einen Fragenkatalog.";
		}
		if (!mergeCheckBox.isSelected() && nameTemplateField.getText().trim().length() == 0) {
			return "Bitte geben Sie ein Muster f\u00fcr die Verzeichnisnamen an.";
		}
		return null;
	}

	@Override
	public final ProgressTask getAction() {
		List list = getCourses();
		File dir = new File(outputChooser.getPath());
		// Only the first character of each stored delimiter is used; a missing or empty preference
		// skips the setter.
		String quote = AppPreferences.getProperty("user.text_delim");
		if (quote != null && quote.length() > 0) {
			exporter.setQuoteChar(quote.charAt(0));
		}
		String separator = AppPreferences.getProperty("user.column_delim");
		if (separator != null && separator.length() > 0) {
			exporter.setSeparator(separator.charAt(0));
		}
		exporter.setWithPersonId(personIdBox.isSelected());
		exporter.setIncludeComments(commentsBox.isSelected());
		exporter.setRankingEnabled(rankingBox.isSelected());
		// Merge wins regardless of course count; otherwise a single course goes to
		// startEventExport and ignores the name pattern, even though getCommand still requires
		// one.
		if (mergeCheckBox.isSelected()) {
			List catalogs = new ArrayList(1);
			catalogs.add(catalogSelector.getSelectedItem());
			SurveyPlanner planner = new SurveyPlanner(catalogs,
					new PersonFilter(commentsBox.isSelected(), (Evaluation) list.get(0)));
			// Only the entries of the planner's first page become the exported questions for every
			// course.
			exporter.startCourseExport(list, ((ItemList) planner.getPages().get(0)).entries, dir);
		} else if (list.size() == 1) {
			exporter.startEventExport((Evaluation) list.get(0), dir);
		} else {
			exporter.startPerEventExport(list, dir, nameTemplateField.getText());
		}
		return exporter;
	}

	@Override
	public final String getName() {
		return mode == 1 ? "Rohdaten der Veranstaltungen exportieren"
				: Messages.getMessage("rawdataexport.ti.export.rawdata");
	}

	@Override
	public final String getDescription() {
		return "Exportiert die Bewertungen als CSV-Dateien mit einer SPSS-Syntaxdatei.";
	}

	/**
	 * Column and text delimiter of exports, stored as the user preferences that the export reads.
	 */
	static final class DelimiterSettings extends ZensusDialog {

		private CsvDelimiters delimiters;

		DelimiterSettings() {
			super("Trennzeichen");
			buildDialog();
		}

		@Override
		public final String getDialogTitle() {
			return "Trennzeichen f\u00fcr den Export";
		}

		@Override
		protected final JComponent createMainPanel() {
			// The delimiter fields are created here, so prepareShow and canSubmit depend on this
			// panel having been built first.
			delimiters = new CsvDelimiters();
			GridFormPanel panel = new GridFormPanel(1, 1);
			panel.add(UiFactory.createLabel("Spaltentrennzeichen"));
			panel.add(delimiters.columnDelimiterField);
			panel.add(UiFactory.createLabel("Texttrennzeichen"));
			panel.add(delimiters.textDelimiterField);
			return panel;
		}

		@Override
		protected final void prepareShow() {
			// A stored value replaces the field's initial text only when it is non-empty.
			String column = AppPreferences.getProperty("user.column_delim");
			if (column != null && column.length() > 0) {
				delimiters.columnDelimiterField.setText(column);
			}
			String text = AppPreferences.getProperty("user.text_delim");
			if (text != null && text.length() > 0) {
				delimiters.textDelimiterField.setText(text);
			}
		}

		@Override
		protected final boolean canSubmit() {
			// validate returns an error message or null; only when both delimiters pass are they
			// saved, each as a one-character string, for the next getAction to read.
			String error = delimiters.validate();
			if (error != null) {
				UiFactory.showErrorMessage(error);
				return false;
			}
			AppPreferences.setProperty("user.column_delim", String.valueOf(delimiters.getColumnDelimiter()));
			AppPreferences.setProperty("user.text_delim", String.valueOf(delimiters.getTextDelimiter()));
			return true;
		}
	}
}
