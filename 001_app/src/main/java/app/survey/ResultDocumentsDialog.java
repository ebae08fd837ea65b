/*
 * The dialog works from a list of NamePattern entries, by default the first message bundle group
 * or the single pattern given to the constructor, and keeps one checkbox per entry at the same
 * index. The option boxes form a chain: a selected lecturer or tutor box enables one document per
 * person, which when ticked enables cover sheets and sets the file name settings readOnly.
 * getCommand validates the input, and getAction saves the preferences and configures the
 * EvaluationReportJob for the whole open evaluation or for the list in value.
 */
package app.survey;

import de.talvano.common.Stuff;
import de.talvano.zensus.Initializer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * This dialog asks the user for the result document types and a target directory. Then it generates the PDF
 * result documents.
 */
public final class ResultDocumentsDialog extends ActionDialogBase
{
	/**
	 * Replaced by a one-element list when the constructor gets a pattern.
	 */
	private List catalogs = MessageBundle.getFirstGroup();

	/**
	 * Index-aligned with catalogs; the slot of the tutor entry stays null when its feature is off,
	 * so every reader checks for null.
	 */
	private ListenerCheckBox[] catalogCheckBoxes;
	private ListenerCheckBox aushangCheckBox;
	ListenerCheckBox dozentCheckBox;
	ListenerCheckBox tutorCheckBox;
	private ListenerCheckBox aushangOnePdfBox;
	private JLabel aushangOnePdfLabel;
	/**
	 * If true the option to put all Aushänge into one PDF stays disabled.
	 */
	private boolean aushangLocked;
	private ListenerCheckBox coverCheckBox;
	private JLabel coverLabel;
	/**
	 * Display option that lets the user determine if the results for one person are in one or more documents.
	 */
	private ListenerCheckBox onePdfPerPersonCheckBox;
	private JLabel onePdfPerPersonLabel;
	private FileSelector fileSelector;
	FileNameSettingsDialog fileNameSettings;
	boolean noPersonOptions;
	private String title;
	/**
	 * One job per dialog; AutoOpenPdfsAction gets the same instance, so getAction configures the
	 * object that listener holds.
	 */
	private EvaluationReportJob reportJob = new EvaluationReportJob();

	public ResultDocumentsDialog()
	{
		this(null, "Auswertungen (PDF) erzeugen");
	}

	public ResultDocumentsDialog(NamePattern nameSettings, String title)
	{
		super(title);
		this.title = title;
		if (nameSettings != null)
		{
			catalogs = new ArrayList();
			catalogs.add(nameSettings);
		}
		// Sized after any constructor pattern has replaced the default list, so the array matches
		// the list in use.
		catalogCheckBoxes = new ListenerCheckBox[catalogs.size()];
		addTaskListener(new AutoOpenPdfsAction(reportJob));
		buildDialog();
	}


	protected JComponent createMainPanel()
	{
		fileSelector = new FileSelector(FileDialogMode.SAVE_DIR, "genallresults");
		GridFormPanel panel = new GridFormPanel(1, 1);
		panel.setAnchor(1, 13);
		panel.setAnchor(2, 17);

		aushangOnePdfBox = UiFactory.createListenerCheckBox();
		// The starting state comes from the same key that getAction saves.
		boolean onePDF = Initializer.isPropertyTrue("results.onepdfforaushang");
		aushangOnePdfBox.setSelected(onePDF);
		aushangOnePdfLabel = UiFactory.createLabel("Alle Aushänge in einer PDF-Datei speichern.");
		final SelectionSyncListener selectionSyncListener = new SelectionSyncListener(this);
		dozentCheckBox = UiFactory.createListenerCheckBox(selectionSyncListener);
		tutorCheckBox = UiFactory.createListenerCheckBox(selectionSyncListener);
		aushangCheckBox = UiFactory.createListenerCheckBox(new ResultDocumentsAushangListener(this));
		// i tracks the position in catalogs and is advanced on every path, including the skipped
		// tutor entry, so each checkbox stays at its entry's index.
		int i = 0;
		for (Object catalog : catalogs)
		{
			NamePattern s = (NamePattern) catalog;
			// Aushang, lecturer and tutor entries get the fields set up with listeners above; any
			// other entry gets a fresh box from the factory.
			if (s == AushangSettings.getInstance()) catalogCheckBoxes[i] = aushangCheckBox;
			else if (s == DozentResultSettings.getInstance())
			{
				catalogCheckBoxes[i] = dozentCheckBox;
			}
			else if (s == TutorSettings.getInstance())
			{
				// With UEBUNGSGRUPPEN off for the user, the tutor entry gets no box and no row,
				// and its slot stays null.
				if (Initializer.isFeatureEnabledForUser(FeatureFlag.UEBUNGSGRUPPEN))
				{
					catalogCheckBoxes[i] = tutorCheckBox;
				} else
				{
					i++;
					continue;
				}
			} else catalogCheckBoxes[i] = UiFactory.createListenerCheckBox();
			// With a single entry no checkbox row is shown; that box is ticked near the end
			// instead.
			if (catalogs.size() > 1)
			{
				panel.add(catalogCheckBoxes[i]);
				panel.add(UiFactory.createLabel(s.getLabel()));
			}
			i++;
		}
		panel.addLabel();
		panel.addLabel();
		// The combine row appears only when the Aushang entry is in the list; updateAushangOptions
		// first ties its enabled state to the Aushang box.
		if (catalogs.contains(AushangSettings.getInstance()) && !noPersonOptions)
		{
			updateAushangOptions();
			panel.add(aushangOnePdfBox);
			panel.add(aushangOnePdfLabel);
			panel.addLabel();
			panel.addLabel();
		}
		coverCheckBox = UiFactory.createListenerCheckBox();
		coverCheckBox.setSelected(Initializer.isPropertyTrue("results.createcover"));
		coverLabel = UiFactory.createLabel("Deckblätter erzeugen");
		onePdfPerPersonLabel = UiFactory.createLabel("Nur ein Ergebnisdokument für jede Person erzeugen");
		onePdfPerPersonCheckBox = UiFactory.createListenerCheckBox(new OnePdfPerPersonListener(this));
		// Enablement of the per-person option follows the lecturer and tutor boxes; for example,
		// both unticked leaves it and, through updateCoverOptions, the cover option disabled.
		boolean dozentSelected = this.dozentCheckBox != null && dozentCheckBox.isSelected();
		boolean tutorSelected = this.tutorCheckBox != null && tutorCheckBox.isSelected();
		onePdfPerPersonCheckBox.setEnabled(dozentSelected || tutorSelected);
		onePdfPerPersonLabel.setEnabled(dozentSelected || tutorSelected);
		setPersonOptionsEnabled(dozentSelected || tutorSelected);
		// updateCoverOptions reads the per-person box, so it has to run after that box's state is
		// set.
		updateCoverOptions();
		if (!noPersonOptions)
		{
			if (catalogs.contains(DozentResultSettings.getInstance()))
			{
				panel.add(onePdfPerPersonCheckBox);
				panel.add(onePdfPerPersonLabel);
				panel.add(coverCheckBox);
				panel.add(coverLabel);
			}
		}
		panel.addLabel();
		RolloverButton btn = UiFactory.createButton("Dateinamen-Einstellungen...");
		btn.addActionListener(new FileNameSettingsListener(this));
		panel.add(btn);
		panel.add(UiFactory.createLabel("Zielverzeichnis:",
				"Das Verzeichnis, in das die PDF-Dokumente gespeichert werden."));
		panel.add(fileSelector.getLabel());
		panel.addLabel();
		panel.add(fileSelector.getButton());
		// A lone entry has no visible checkbox, so it is ticked here to pass the selection check
		// in getCommand.
		if (catalogs.size() == 1 && catalogCheckBoxes[0] != null)
		{
			catalogCheckBoxes[0].setSelected(true);
		}
		String personOption = "Sammeldokument pro Dozent/in";
		String pattern = "onePDFperPersonPattern";
		boolean enablePersonOptions = onePdfPerPersonCheckBox.isSelected();
		// Without person options, or without the lecturer entry, the file name dialog gets no
		// per-person option or pattern.
		if (noPersonOptions || !catalogs.contains(DozentResultSettings.getInstance()))
		{
			personOption = null;
			pattern = null;
			enablePersonOptions = false;
		}
		if (catalogs.size() > 1)
		{
			fileNameSettings = new FileNameSettingsDialog(catalogs, personOption, pattern, enablePersonOptions);
		} else
		{
			Vector v = new Vector();
			v.add(catalogs.get(0));
			fileNameSettings = new FileNameSettingsDialog(v, personOption, pattern, enablePersonOptions);
		}
		// The stored preference is applied after fileNameSettings exists, so
		// updateCombinedPersonOption can bring readOnly in line with it.
		boolean prefOnePdfPerson = Initializer.isPropertyTrue("results.onepdfperperson");
		onePdfPerPersonCheckBox.setSelected(prefOnePdfPerson);
		updateCombinedPersonOption();
		return panel;
	}

	void updateAushangOptions()
	{
		// Once prepare has locked the option, changes to the Aushang box no longer enable it
		// again.
		if (aushangLocked) return;
		aushangOnePdfBox.setEnabled(aushangCheckBox.isSelected());
		aushangOnePdfLabel.setEnabled(aushangCheckBox.isSelected());
		if (!aushangOnePdfBox.isEnabled())
		{
			aushangOnePdfBox.setToolTipText(
					"Aushänge können nur dann in einer Datei zusammengefasst werden, wenn Aushänge erzeugt werden.");
			aushangOnePdfLabel.setToolTipText(
					"Aushänge können nur dann in einer Datei zusammengefasst werden, wenn Aushänge erzeugt werden.");
		} else
		{
			aushangOnePdfBox.setToolTipText(null);
			aushangOnePdfLabel.setToolTipText(null);
		}
	}

	void updateCoverOptions()
	{
		// Covers need the per-person option both enabled and ticked; for example, enabled but
		// unticked disables them and shows the tooltip.
		coverCheckBox.setEnabled(onePdfPerPersonCheckBox.isEnabled() && onePdfPerPersonCheckBox.isSelected());
		coverLabel.setEnabled(coverCheckBox.isEnabled());
		if (!coverCheckBox.isEnabled())
		{
			coverCheckBox.setToolTipText(
					"Deckblätter können nur erzeugt werden, wenn alle Ergebnisse für eine Person in einer Datei gespeichert werden.");
			coverLabel.setToolTipText(
					"Deckblätter können nur erzeugt werden, wenn alle Ergebnisse für eine Person in einer Datei gespeichert werden.");
		} else
		{
			coverCheckBox.setToolTipText(null);
			coverLabel.setToolTipText(null);
		}
	}

	void setPersonOptionsEnabled(boolean enable)
	{
		onePdfPerPersonCheckBox.setEnabled(enable);
		onePdfPerPersonLabel.setEnabled(enable);
		if (!onePdfPerPersonCheckBox.isEnabled())
		{
			onePdfPerPersonCheckBox.setToolTipText(
					"Auswertungen können nur dann für eine Person zusammengefasst werden, wenn andere Ergebnisdokumente als nur Aushänge erzeugt werden.");
			onePdfPerPersonLabel.setToolTipText(
					"Auswertungen können nur dann für eine Person zusammengefasst werden, wenn andere Ergebnisdokumente als nur Aushänge erzeugt werden.");
		} else
		{
			onePdfPerPersonCheckBox.setToolTipText(null);
			onePdfPerPersonLabel.setToolTipText(null);
		}
		// Every change of enablement also refreshes the readOnly flag of the file name settings.
		updateCombinedPersonOption();
	}

	void updateCombinedPersonOption()
	{
		// Both can be null here, because createMainPanel calls setPersonOptionsEnabled before
		// fileNameSettings is built.
		if (fileNameSettings != null && onePdfPerPersonCheckBox != null)
			fileNameSettings.readOnly = onePdfPerPersonCheckBox.isEnabled() && onePdfPerPersonCheckBox.isSelected();
	}


	public String getDescription()
	{
		return title;
	}

	protected String getCommand()
	{
		// The checks run in order and the first failing one's message is returned; null when all
		// of them pass.
		if (!Initializer.isTempDirValid())
			return "Temporäres Verzeichnis nicht benutzbar.\nBitte in den Einstellungen ein les- und schreibbares Verzeichnis angeben.";
		String path;
		if ((path = fileSelector.getPath()) == null)
		{
			return "Kein Zielverzeichnis gewählt.";
		}
		if (!Stuff.isUsableDirectory(path))
		{
			return "Zielverzeichnis nicht benutzbar.";
		}
		boolean oneSelected = false;
		for (JCheckBox box : catalogCheckBoxes)
		{
			// Null slots are skipped; one ticked box is enough.
			if (box != null) oneSelected |= box.isSelected();
		}
		if (!oneSelected)
		{
			return "Bitte mindestens einen Auswertungstyp wählen.";
		}
		// With no list in value the job covers the open evaluation, which must have at least one
		// questionnaire of any rating type.
		if (value == null)
		{
			if (MainFrame.requireOpenEvaluation().countQuestionnaires(RatingType.ALL) == 0) return "Es liegen keine Bewertungen vor.";
		}

		return null;
	}

	public ProgressTask getAction()
	{
		if (!noPersonOptions)
		{
			// Saved under the keys the panel reads at build time, so the next dialog starts from
			// these choices.
			AppPreferences.setBoolean("results.onepdfperperson", onePdfPerPersonCheckBox.isSelected(), false);
			AppPreferences.setBoolean("results.createcover", coverCheckBox.isSelected(), false);
			AppPreferences.setBoolean("results.onepdfforaushang", aushangOnePdfBox.isSelected(), false);
			AppPreferences.save();
		}
		Vector selectedCatalogs;
		if (catalogs.size() == 1)
		{
			selectedCatalogs = new Vector(1);
			selectedCatalogs.add(catalogs.get(0));
		} else selectedCatalogs = collectSelectedCatalogs();
		HashMap<NamePattern, String> patterns = fileNameSettings.collectPatterns();
		boolean bAushangOnePdf = !noPersonOptions && aushangCheckBox.isSelected() && aushangOnePdfBox.isSelected();
		boolean combinePdfs = !noPersonOptions & (this.onePdfPerPersonCheckBox.isEnabled() && onePdfPerPersonCheckBox.isSelected());
		// Read from the evaluation property under the same key that was passed to the file name
		// dialog as its per-person pattern.
		EvalProperty property = EvalProperty.get("onePDFperPersonPattern", MainFrame.requireOpenEvaluation());
		FileNamePattern pattern = new FileNamePattern(property.getValue(), ContextType.PERSON);
		// Without a list in value the job runs on the open evaluation; otherwise it runs on the
		// given list.
		if (value == null)
		{
			reportJob.configure(fileSelector.getPath(), selectedCatalogs, coverCheckBox.isSelected(),
					combinePdfs, bAushangOnePdf, patterns, MainFrame.requireOpenEvaluation(),
					new PdfFileNameGenerator(), pattern);
		} else
		{
			reportJob.configure(fileSelector.getPath(), selectedCatalogs, coverCheckBox.isSelected(),
					combinePdfs, bAushangOnePdf, patterns, (List) value,
					new PdfFileNameGenerator(), pattern);
		}
		return reportJob;
	}

	public String getTooltip()
	{
		return "Ergebnisdokumente generieren";

	}

	/**
	 * Takes an entry when the box at the same index is ticked, skipping null slots.
	 */
	private Vector collectSelectedCatalogs()
	{
		Vector selected = new Vector();
		for (int i = 0; i < catalogCheckBoxes.length; i++)
		{
			ListenerCheckBox checkBox = catalogCheckBoxes[i];
			if (checkBox != null && checkBox.isSelected()) selected.add(catalogs.get(i));
		}
		return selected;
	}

	public String getName()
	{
		return title;
	}

	protected void prepare()
	{
		// For a given list with person options off, combining Aushänge is switched off and locked
		// so that updateAushangOptions cannot undo it.
		if (value != null)
		{
			if (catalogs.contains(AushangSettings.getInstance()) && noPersonOptions)
			{
				aushangOnePdfBox.setSelected(false);
				aushangOnePdfBox.setEnabled(false);
				aushangOnePdfBox.setToolTipText(
						"Um diese Option nutzen zu können, müssen mindestens zwei Aushänge generiert werden.");
				aushangOnePdfLabel.setEnabled(false);
				aushangOnePdfLabel.setToolTipText(
						"Um diese Option nutzen zu können, müssen mindestens zwei Aushänge generiert werden.");
				aushangLocked = true;
			}
		}
	}

	public String getLabel(Object contextObject)
	{
		// Returns null as soon as any evaluation in the list has ratings; an empty list gives the
		// message.
		for (Object item : (List) contextObject)
		{
			Evaluation evaluation = (Evaluation) item;
			if (evaluation.hasAnyRatings()) return null;
		}
		return "Es existieren keine Bewertungen.";
	}
}
