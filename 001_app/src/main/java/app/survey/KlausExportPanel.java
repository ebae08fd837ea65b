/*
 * Builds the export page: a header button plus radio buttons that choose which export to run, laid
 * out in a TwoColumnPanel and centred. The constructor creates the exporters and one
 * ExportFileTarget per export type, each storing its path under its own key. The fields are
 * package-visible, and the button's ReportDispatchListener receives this panel. Which options
 * appear depends on the raw-data feature flag and the licence check, and the help text shows the
 * grade summary or a demo notice.
 */
package app.survey;

import de.talvano.zensus.Initializer;
import de.talvano.zensus.gui.KlausMain;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public final class KlausExportPanel extends AbstractPerspectivePanel {

	/**
	 * Message texts are loaded once, when the class initialises.
	 */
	private static final String exportTooltip;

	static {
		exportTooltip = Messages.getMessage("klausexport.tt.export");
	}

	private static final String notInDemoText;

	static {
		notInDemoText = Messages.getMessage("klausexport.er.not.in.demo");
	}

	/**
	 * Package-visible, unlike the other two texts, so other classes in the package can use it.
	 */
	static final String canceledText;

	static {
		canceledText = Messages.getMessage("klausexport.in.canceled");
	}

	JRadioButton questionnaireButton;
	JRadioButton qualityDataButton;
	FileSelector rawDataFile;
	FileSelector qualityDataFile;
	ItemAnalysisExport filterModel;
	XmlCatalogExporter optionsModel;
	FileSelector questionnaireFile;
	FileSelector csvListFile;
	CsvExportTask resultsModel;
	CsvExporter dataModel;
	JRadioButton rawDataButton;
	JRadioButton detailedResultsButton;

	public KlausExportPanel() {
		this.resultsModel = new CsvExportTask();
		this.dataModel = new CsvExporter();
		this.filterModel = new ItemAnalysisExport();
		this.optionsModel = new XmlCatalogExporter();
		// Each target has its own property key, so each export keeps its own last path, along with
		// a default name and the file-name prefix setting.
		this.csvListFile = new ExportFileTarget(FileDialogMode.SAVE_FILE, "csv", "save.csvliste",
				Messages.getMessage("klausexport.de.csv.filename"), KlausApplication.getFileNamePrefixSetting());
		this.rawDataFile = new ExportFileTarget(FileDialogMode.SAVE_FILE, "csv", "exportKlausRaw",
				Messages.getMessage("export.de.rawdata.filename"), KlausApplication.getFileNamePrefixSetting());
		this.qualityDataFile = new ExportFileTarget(FileDialogMode.SAVE_FILE, "csv", "exportKlausQuali",
				Messages.getMessage("export.de.qualidata.filename"), KlausApplication.getFileNamePrefixSetting());
		this.questionnaireFile = new ExportFileTarget(FileDialogMode.SAVE_FILE, "xml", "exportKlausQuest",
				Messages.getMessage("export.de.questionnaire.filename"), KlausApplication.getFileNamePrefixSetting());
		this.detailedResultsButton = new JRadioButton(Messages.getMessage("klausexport.bt.detailed.results"));
		this.rawDataButton = new JRadioButton(Messages.getMessage("klausexport.rb.rawdata"));
		this.qualityDataButton = new JRadioButton(Messages.getMessage("klausexport.rb.quality.data"));
		this.questionnaireButton = new JRadioButton(Messages.getMessage("klausexport.rb.questionnaire"));
		return;
	}

	@Override
	public ImageButtonIcons getDefinition() {
		return ImageButtonIcons.create("klaus_2-icon-export-klein.png");
	}

	@Override
	public String getLabel() {
		return Messages.getMessage("klausmain.bt.export");
	}

	@Override
	public String getTooltip() {
		return Messages.getMessage("klausexport.ti");
	}

	@Override
	public String getDescription() {
		return null;
	}

	@Override
	public String getTitle() {
		String rawExportText = "";
		// Without the raw-data feature the placeholder gets an empty string, so the title leaves
		// out the raw export text.
		if (Initializer.isFeatureEnabled(FeatureFlag.KLAUS_RAWDATA_EXPORT)) {
			rawExportText = Messages.getMessage("klausexport.he.export.raw");
		}
		Object[] args = new Object[]{ rawExportText };
		return Messages.getMessage("klausexport.he.export", args);
	}

	@Override
	protected JComponent createContent() {
		JButton jButton = UiFactory.createHeaderButton(Messages.getMessage("klausexport.bt.export"));
		jButton.setToolTipText(KlausExportPanel.exportTooltip);
		jButton.addActionListener(new ReportDispatchListener(this));
		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(this.detailedResultsButton);
		this.detailedResultsButton.setToolTipText(Messages.getMessage("klausexport.tt.detailed.result"));
		// Collects every radio button actually added, so their opacity can be switched off later
		// and the option count checked.
		Vector vector = new Vector();
		JPanel jPanel = new JPanel();
		jPanel.setLayout(new BoxLayout(jPanel, BoxLayout.Y_AXIS));
		jPanel.add(this.detailedResultsButton);
		vector.add(this.detailedResultsButton);
		jPanel.setOpaque(true);
		// The raw-data option is added only when its feature flag is on.
		if (Initializer.isFeatureEnabled(FeatureFlag.KLAUS_RAWDATA_EXPORT)) {
			buttonGroup.add(this.rawDataButton);
			jPanel.add(this.rawDataButton);
			vector.add(this.rawDataButton);
		}
		// The quality-data option appears only when KlausMain.isLightLicence returns true.
		if (KlausMain.isLightLicence()) {
			buttonGroup.add(this.qualityDataButton);
			jPanel.add(this.qualityDataButton);
			vector.add(this.qualityDataButton);
			jPanel.setOpaque(false);
		}
		// The questionnaire option is always offered.
		buttonGroup.add(this.questionnaireButton);
		jPanel.add(this.questionnaireButton);
		vector.add(this.questionnaireButton);
		// Whatever was set before, the options panel ends up non-opaque.
		jPanel.setOpaque(false);
		// with a single option there is nothing to choose, so the options are not shown
		if (vector.size() == 1) {
			jPanel = new JPanel();
		}
		// Detailed results is preselected, so the group starts with a selection.
		this.detailedResultsButton.setSelected(true);
		JComponent[] headerRow = new JComponent[]{ UiFactory.createLabel(Messages.getMessage("klausexport.export.results")) };
		JComponent[] optionsRow = new JComponent[]{ jPanel };
		JComponent[][] rows = new JComponent[][]{ headerRow, optionsRow };
		TwoColumnPanel twoColumnPanel = new TwoColumnPanel(rows, new JComponent[]{ jButton });
		JRadioButton jRadioButton = null;
		Iterator iterator = vector.iterator();
		// Radio buttons are made non-opaque so the panel background shows through.
		while (iterator.hasNext()) {
			jRadioButton = (JRadioButton) iterator.next();
			jRadioButton.setOpaque(false);
		}
		JComponent content = twoColumnPanel.content;
		// The content and its centring wrapper both take the configured window background and
		// paint it themselves.
		content.setBackground(MainFrame.getWindowConfig().getBackground());
		content.setOpaque(true);
		JPanel centeredPanel = UiFactory.createCenteredPanel(content);
		centeredPanel.setBackground(MainFrame.getWindowConfig().getBackground());
		centeredPanel.setOpaque(true);
		return centeredPanel;
	}

	@Override
	public String getHelpText() {
		// A grade summary takes priority; otherwise an invalid licence gives the demo notice, and
		// in all other cases there is no help text.
		String summary = KlausApplication.getGradeSummary();
		if (summary != null) {
			return summary;
		}
		if (Initializer.isLicenceInvalid()) {
			return KlausExportPanel.notInDemoText;
		}
		return null;
	}
}
