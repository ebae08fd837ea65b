package app.survey;

import de.talvano.common.MacApplication;
import de.talvano.common.actions.ActionRunner;
import de.talvano.common.gui.dialogs.ActionDialog;
import de.talvano.zensus.Initializer;
import de.talvano.zensus.gui.dialogs.ZensusDialog;

import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.KeyStroke;
import javax.swing.filechooser.FileFilter;

import org.apache.log4j.Logger;

/**
 * Klasse fuer Hauptfenster, die die Dokumenten-Paradigma unterstuetzen.
 */
public abstract class DocumentWindow extends MainFrame
{

	static final Logger LOG = Logger.getLogger(DocumentWindow.class);

	/**
	 * Die zuletzt verwendete Datei.
	 */
	File lastFile;

	/**
	 * Eingelesene Datei oder <code>null</code>, wenn sie noch nicht gespeichert wurde.
	 */
	protected File file;

	/**
	 * Der im Konstruktor uebergebene Schalter
	 */
	private boolean readOnly;

	/**
	 * Task, der die Datei speichert
	 */
	SaveFileTask saver;

	/**
	 * Die geoeffnete Evaluation
	 */
	private Evaluation2 model;

	/**
	 * Erzeugt ein neues Hauptfenster und uebernimmt die Werte.
	 * 
	 * @param param_evaluation
	 *            Die Datei der MDB
	 * @param param_selectedFile
	 *            Die zuletzt verwendete Datei
	 * @param param_user
	 *            Das Objekt, das den Zugriff auf das Fenster kontrolliert
	 * @param param_locked
	 *            Schalter, der von <code>isExpertMode</code> geliefert wird
	 */
	protected DocumentWindow(File param_evaluation, File param_selectedFile, User param_user, boolean param_locked)
	{
		// A null evaluation file marks a document that has not been saved yet; onClosing and
		// setStatusTextInternal then skip saving.
		super(param_user);

		this.file = param_evaluation;
		this.lastFile = param_selectedFile;
		this.readOnly = param_locked;
	}

	/**
	 * Setzt die geoeffnete Evaluation und richtet das Speichern ein.
	 */
	@Override
	public final void attachEvaluation(Evaluation2 o)
	{
		model = o;
		// The saver field is only set here, and onClosing submits this field.
		saver = new SaveFileTask(this);

		saver.addListener(new SaveStateListener(this));

		// Refresht die GUI nach jedem Speichern
		ProgressTask l = saver;
		RefreshAfterSave m = new RefreshAfterSave(this);
		// Assigned directly to the field, so this replaces any message listener the task had
		// rather than adding one.
		l.messageListener = m;

		// Startet das automatische Speichern
		BackupManager.start(new SaveFileTask(this, true), Initializer.parseIntProperty("user.autosave_interval"));
		// The interval is read a second time here. A value of 0 still starts the autosave task
		// above, a separate SaveFileTask from saver, and then suspends it at once.
		int o1;
		if ((o1 = Initializer.parseIntProperty("user.autosave_interval")) == 0)
		{
			BackupManager.suspend();
		}

		initGui();
		if (SystemPaths.isMacOs() && file != null)
		{
			// On macOS the root pane gets the document file as a client property, only when a file
			// is known.
			MainFrame.getMainWindow().getRootPane().putClientProperty("Window.documentFile", file);
		}

		registerAction(new SaveAction(this));
	}

	/**
	 * Die Dateierweiterung ohne Punkt. Darf nie <code>null</code> sein.
	 * 
	 * @return von Ableitung abhaengige Zeichenkette
	 */
	abstract String getFileExtension();

	/**
	 * Liefert den Titel des Filechoosers.
	 * 
	 * @return von Ableitung abhaengige Zeichenkette
	 */
	abstract String getDialogTitle();

	/**
	 * Der Standardwert des Dateinamens vor dem Speichern.
	 * 
	 * @return Standardwert des Dateinamens
	 */
	abstract String getDefaultFileName();

	/**
	 * Erzeugt den Einstellungsdialog
	 * 
	 * @return Einstellungsdialog
	 */
	abstract ZensusDialog getPreferencesDialog();

	/**
	 * Erzeugt den Dialog, um eine MDB zurueckzusetzen
	 * 
	 * @return Der Reset-Dialog
	 */
	abstract ActionDialog getResetDialog();

	/**
	 * Liefert den Filter, der fuer den Filechooser bei Speichern verwendet wird.
	 * 
	 * @return Filter fuer Speichern-FileChooser.
	 */
	abstract FileFilter getFileFilter();

	/**
	 * Liefert den Hauptteil des Dokumentennamens.
	 * 
	 * @return von Ableitung abhaengige Zeichenkette
	 */
	abstract String getDocumentName();

	/**
	 * Registriert zusaetzlich den Fenster-Listener
	 */
	@Override
	protected final void addWindowCloseListener()
	{
		// Keeps the base close listener and adds the activation listener on top of it.
		super.addWindowCloseListener();
		addWindowListener(new WindowActivatedListener(this));
	}

	/**
	 * Liefert das zu speichernde Dokument und kann nicht ueberschrieben werden.
	 * 
	 * @return Das Dokument
	 */
	@Override
	public final File getDocumentFile()
	{
		return file;
	}

	/**
	 * Liefert das Fach der geoeffneten Evaluation.
	 * 
	 * @return Fachbereichs- oder Periodenobjekt
	 */
	@Override
	protected final Subject getOpenFach()
	{
		return model.getFaculty();
	}

	/**
	 * Liefert die Evaluation, die fuer die MDB gesetzt wurde.
	 * 
	 * @return Evaluation der MDB
	 */
	@Override
	protected final Evaluation2 getOpenEvaluation()
	{
		return model;
	}

	/**
	 * Liefert den im Konstruktor uebergebenen Schalter.
	 * 
	 * @return <code>true</code>, wenn der Schalter gesetzt wurde
	 */
	@Override
	protected final Boolean isExpertMode()
	{
		// Reports the lock flag passed to the constructor, always as one of the two Boolean
		// constants.
		if (readOnly == true) { return Boolean.TRUE; }
		return Boolean.FALSE;
	}

	/**
	 * Liefert keine Hilfe fuer DocumentFormFenster
	 * 
	 * @return <code>null</code>
	 */
	@Override
	protected File getManualFile()
	{
		return null;
	}

	/**
	 * Erzeugt das Datei-Menue fuer diese Dokumente.
	 */
	protected JMenu createFileMenu()
	{
		// <Datei>
		JMenu fileMenu = UiFactory.createMenu(Messages.getMessage("filedb.mt.file", new Object[0]), windowConfig
				.getBackground());

		ActionMenuItem mi = new ActionMenuItem(Messages.getMessage("filedb.mi.save", new Object[0]), new FileDbSaveListener(
				this));
		// Save uses S with SwingUtil.spacing as modifier; Save As below adds Shift to the same
		// key.
		mi.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, SwingUtil.spacing));
		fileMenu.add(mi);

		ActionMenuItem mi1 = new ActionMenuItem(Messages.getMessage("filedb.mi.save.as", new Object[0]),
				new SaveFileActionListener(this));
		mi1.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, SwingUtil.spacing + KeyEvent.SHIFT_DOWN_MASK));
		fileMenu.add(mi1);

		// <Einstellungen...>
		ZensusDialog preferencesDialog = getPreferencesDialog();
		// On macOS preferences and quit are hooked into the application menu through
		// MacApplication instead of this File menu.
		if (!SystemPaths.isMacOs())
		{
			ActionMenuItem mi2 = new ActionMenuItem(Messages.getMessage("filedb.mi.prefs", new Object[0]),
					preferencesDialog);
			fileMenu.add(mi2);
		}
		else
		{
			MacApplication.initPrefs(preferencesDialog);
		}

		// <Zuruecksetzen>
		ActionMenuItem mi3 = new ActionMenuItem(Messages.getMessage("filedb.mi.reset", new Object[0]),
				getResetDialog());
		fileMenu.add(mi3);

		// <Beenden>
		ExitDialog exitDialog = new ExitDialog();
		if (!SystemPaths.isMacOs())
		{
			ActionMenuItem mi4 = new ActionMenuItem(Messages.getMessage("filedb.mi.quit", new Object[0]), exitDialog);
			fileMenu.add(mi4);
		}
		else
		{
			MacApplication.initQuit(exitDialog);
		}
		// SQL-Zugang nur bei aktivem Expertenmodus
		if (isExpertModeActive())
		{
			ActionMenuItem mi5 = new ActionMenuItem(Messages.getMessage("filedb.mi.sql", new Object[0]),
					new SqlAccessDialog());
			fileMenu.add(mi5);
		}

		// </Datei>
		return fileMenu;
	}

	/**
	 * Speichert vor dem Schliessen.
	 */
	@Override
	protected final void onClosing()
	{
		// Only a document that already has a file is saved on close; an unsaved one closes without
		// writing.
		if (file != null)
		{
			ActionRunner.submit(saver);
		}
	}

	/**
	 * Startet einen Speicher-Task mit dem uebergebenen Text.
	 */
	@Override
	protected final void setStatusTextInternal(String s)
	{
		if (file != null)
		{
			// Each call submits its own SaveFileTask carrying the text; nothing is submitted while
			// the document has no file.
			ActionRunner.submit(new SaveFileTask(this, s));
		}
	}

	/**
	 * Erzeugt das Menue fuer Expertenmodus
	 * 
	 * @return Das Menue
	 */
	protected final JMenu createExpertMenu()
	{
		JMenu expertMenu = UiFactory.createMenu(Messages.getMessage("filedb.mt.expert", new Object[0]), windowConfig.getBackground());

		// <Datenbankstatistik>
		ActionMenuItem dbstats = new ActionMenuItem(Messages.getMessage("filedb.mi.dbstats", new Object[0]),
				new SqlStatsDialog());
		expertMenu.add(dbstats);

		// <Datenbankstatistik loeschen>
		ActionMenuItem dbstatsClear = new ActionMenuItem(Messages.getMessage("filedb.mi.clear.dbstats", new Object[0]),
				new FileDbStatisticsClearListener(this));
		expertMenu.add(dbstatsClear);

		// <Automatisches Speichern aussetzen>
		ActionMenuItem autosaveSuspend = new ActionMenuItem(Messages.getMessage("filedb.autosave.suspend", new Object[0]),
				new AutosaveSuspendListener(this));
		expertMenu.add(autosaveSuspend);

		// <Automatisches Speichern starten>
		ActionMenuItem autosaveStart = new ActionMenuItem(Messages.getMessage("filedb.autosave.start", new Object[0]),
				new BackupResumeListener(this));
		expertMenu.add(autosaveStart);

		// </Experte>
		return expertMenu;
	}

	/**
	 * Liefert die zu speichernde Datei.
	 * 
	 * @return gewaehlte Datei oder <code>null</code> bei Abbruch
	 */
	final File chooseSaveFile()
	{
		JFileChooser choose = new JFileChooser();
		File regFiles = null;

		// Zuletzt verwendeten Pfad uebernehmen
		String Plural = Initializer.getLastOpenFile(4);
		if (!(Plural == null || Plural.trim().length() <= 0))
		{
			regFiles = new File(Plural);
		}
		else
		{
			// Sonst Standardverzeichnis mit Standarddateiname
			regFiles = SystemPaths.getPropsDir();
			// Without a stored path the chooser starts in the properties directory and proposes
			// the default file name.
			choose.setSelectedFile(new File(regFiles.getAbsoluteFile(), Initializer.FILE_SEPARATOR + getDefaultFileName()));
		}

		// Es wird angenommen, dass der uebergebene Name ein Verzeichnis ist
		if (regFiles.exists() && regFiles.isDirectory())
		{
			// A stored path that no longer exists passes neither check and leaves the chooser at
			// its defaults.
			choose.setCurrentDirectory(regFiles);
		}
		// Es wird angenommen, dass der uebergebene Name eine Datei ist
		if (regFiles.isFile())
		{
			choose.setSelectedFile(regFiles);
		}
		// Titel des Choosers
		choose.setDialogTitle(getDialogTitle());
		// Nur Dateien
		choose.setFileSelectionMode(JFileChooser.FILES_ONLY);
		// Dateifilter der Ableitung
		choose.setFileFilter(getFileFilter());

		int choice = choose.showSaveDialog(this);
		if (choice == JFileChooser.APPROVE_OPTION)
		{
			File Saved;
			Saved = choose.getSelectedFile();
			String selfMenu = Messages.toLowerLocal(Saved.getName());
			// Only the name is lowercased, so getFileExtension must return lowercase to match.
			// Example with extension "ext": "Data.EXT" is kept, "Data" becomes "Data.ext".
			if (selfMenu.endsWith("." + getFileExtension()) == false)
			{
				Saved = new File(Saved.getAbsoluteFile() + "." + getFileExtension());
			}

			// Refusing to overwrite reopens the chooser by recursion; cancelling there returns
			// null for the whole call.
			if (!FileChooserBase.confirmOverwrite(Saved, null, getFileExtension())) { return chooseSaveFile(); }
			Initializer.addLastOpenFile(4, Saved.getAbsolutePath());
			return Saved;
		}
		return null;
	}

	/**
	 * Aktualisiert den Dokumentnamen, der im Hauptfenster angezeigt wird.
	 */
	@Override
	final void updateTitle(String s1)
	{
		String Part;
		// A file that is set but no longer exists on disk is also shown with the not-saved text.
		if (file != null && file.exists())
		{
			Part = file.getName();
		}
		else
		{
			Part = Messages.getMessage("filedb.in.not.saved", new Object[0]);
		}

		// Title format: application title, document name, then the passed text, separated by " -
		// ".
		setTitle(GuiConstants.appTitle + " - " + Part + " - " + s1);
	}

	public void onOpen()
	{
	}

	/**
	 * Erzeugt das Tabellenmodel fuer Panels und Fragenkataloge
	 * 
	 * @return Tabellenmodell, das beobachtet wird
	 */
	protected final UpdateCheckTask createTablePanel()
	{
		UpdateCheckTask t1 = new UpdateCheckTask(getColumnNames(), getTableName());
		// The listener is given the model it listens to, so it can read back from it.
		t1.setCancelHandler(new FileDbUpdateListener(this, t1));
		return t1;
	}

	/**
	 * Liefert die Namen der Spalten.
	 * 
	 * @return Namen der Spalten
	 */
	abstract String[] getColumnNames();

	/**
	 * Liefert den Namen der Datenbanktabelle.
	 * 
	 * @return Der Name der Datenbanktabelle
	 */
	abstract String getTableName();

}
