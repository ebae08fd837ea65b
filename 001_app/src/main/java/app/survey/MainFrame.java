package app.survey;

import de.talvano.common.actions.ActionRunner;
import de.talvano.zensus.Initializer;
import de.talvano.zensus.gui.Main;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import org.apache.log4j.Logger;

/**
 * Base of the main windows. The window shows one perspective at a time, the start screen or one of
 * the main, subordinate or special perspectives; the static methods give the rest of the program
 * the open window, its evaluation and subject, and the exit.
 */
public abstract class MainFrame extends JFrame {

    private static final Logger LOG = Logger.getLogger(MainFrame.class);

    /** The open main window. */
    static MainFrame instance;

    /** Handlers run when the program exits. */
    private static List pendingTasks = new ArrayList();

    /** Whether the open subject is locked for this client and the lock is renewed. */
    private static boolean lockingEnabled;

    /** Temporary folder for the digit images of the recognition. */
    private static File digitDir;

    protected PersonDisplayProvider windowConfig;

    protected JMenuBar menuBar;

    /** The perspective on display. */
    Describable currentPerspective;

    private User user;

    private AbstractTab mainNavigator;

    private AbstractTab secondaryNavigator;

    /** Actions of this window, run before it closes. */
    private List actions = new ArrayList();

    private JPanel perspectivePanel = new JPanel(new BorderLayout());

	/**
	 * Kontext fuer Scandaten
	 */
	private ScanDirectories context;

    protected MainFrame(User user) {
        this.user = user;
        instance = this;
        windowConfig = createWindowConfig();
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    }

    // ------------------------------------------------------------------
    // parts supplied by the windows

    public abstract AbstractTab createMainNavigator();

    public AbstractTab createSecondaryNavigator() {
        return null;
    }

    protected abstract void prepareViews();

    protected abstract PersonDisplayProvider createWindowConfig();

    public abstract Vector getMainPerspectives();

    public abstract Vector getSubordinatePerspectives();

    public abstract Vector getSpecialPerspectives();

    /**
     * @return the start screen
     */
    protected abstract ScreenPanel createDefaultPerspective();

    public abstract void attachEvaluation(Evaluation2 evaluation);

    protected abstract Evaluation2 getOpenEvaluation();

    protected abstract Subject getOpenFach();

    protected abstract Boolean isExpertMode();

    public Marker createMainModel() {
        return Marker.FIRST;
    }

    protected File getManualFile() {
        return null;
    }

    public File getDocumentFile() {
        return null;
    }

    protected String getChangeEvaluationTitle() {
        return Messages.getMessage("mainscreen.refresh.user.interface", new Object[0]);
    }

    public String getMainPerspectivesLabel() {
        return null;
    }

    public String getSubordinatePerspectivesLabel() {
        return null;
    }

    public String getTooltipLabel() {
        return null;
    }

    public String getTooltipText() {
        return null;
    }

    void onPerspectiveSwitched() {
    }

    /**
     * Runs before the window closes.
     */
    protected void onClosing() {
    }

    /**
     * Handles a status text of the window.
     */
    protected void setStatusTextInternal(String text) {
    }

    void updateTitle(String text) {
        setTitle(GuiConstants.appTitle + " - " + text);
    }

    /**
     * @return true while changes have not been saved
     */
    boolean isDirty() {
        return Boolean.TRUE.equals(Main.getGlobal(Main.changeEvent));
    }

    /**
     * @return the number of evaluations that may run at the same time, or null for no limit
     */
    protected Integer getConcurrentLimit() {
        return null;
    }

    /**
     * @return the dialog that creates an evaluation in the subject, or null where the window
     *         creates none
     */
    protected QuestionnaireEditorHost createEvaluationImpl(Subject subject) {
        return null;
    }

    /**
     * Window-specific switches behind isCloseAllowed, allowsExport and supportsPrintFor; off
     * unless a window turns them on.
     */
    protected boolean closeAllowed() {
        return false;
    }

    protected boolean exportAllowed() {
        return false;
    }

    protected boolean printSupported(String key) {
        return false;
    }

    // ------------------------------------------------------------------
    // building the window

    /**
     * Builds menus, navigators and the start screen once the evaluation is attached.
     */
    protected final void initGui() {
        mainNavigator = createMainNavigator();
        secondaryNavigator = createSecondaryNavigator();
        prepareViews();
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(perspectivePanel, BorderLayout.CENTER);
        addWindowCloseListener();
        Evaluation2 evaluation = getOpenEvaluation();
        updateTitle(evaluation == null ? "" : String.valueOf(evaluation));
        switchPerspective(createDefaultPerspective());
        pack();
    }

    protected void addWindowCloseListener() {
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                ActionRunner.execute(new ExitDialog());
            }
        });
    }

    final void registerAction(ActionHandler action) {
        actions.add(action);
    }

    /**
     * @return the menu that switches between the start screen and the perspectives
     */
    protected final JMenu createPerspectiveMenu() {
        JMenu menu = UiFactory.createMenu(Messages.getMessage("mainscreen.ti", new Object[0]), windowConfig.getBackground());
        menu.add(createPerspectiveItem(createDefaultPerspective()));
        addPerspectiveItems(menu, getMainPerspectives());
        addPerspectiveItems(menu, getSubordinatePerspectives());
        addPerspectiveItems(menu, getSpecialPerspectives());
        return menu;
    }

    private void addPerspectiveItems(JMenu menu, Vector perspectives) {
        if (perspectives.isEmpty()) {
            return;
        }
        menu.addSeparator();
        for (Iterator i = perspectives.iterator(); i.hasNext(); ) {
            menu.add(createPerspectiveItem((Describable) i.next()));
        }
    }

    private JMenuItem createPerspectiveItem(final Describable perspective) {
        JMenuItem item = new JMenuItem(perspective.getLabel());
        item.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                switchPerspective(perspective);
            }
        });
        return item;
    }

    /**
     * @return the menu item that opens the manual, or null without a manual
     */
    protected final ActionMenuItem createManualMenuItem() {
        File manual = getManualFile();
        if (manual == null || !manual.exists()) {
            return null;
        }
        return new ActionMenuItem(Messages.getMessage("mainscreen.main.manualaction.title", new Object[0]),
                new ManualOpenAction(this, manual));
    }

    // ------------------------------------------------------------------
    // perspectives

    /**
     * Shows the perspective in place of the current one. The current perspective is left only
     * when it can be (isEnabled) and then writes back its state (onRefresh); the new one loads
     * its state (onReset).
     */
    final void switchPerspective(Describable perspective) {
        if (perspective == null || perspective == currentPerspective) {
            return;
        }
        if (currentPerspective != null) {
            if (!currentPerspective.isEnabled()) {
                return;
            }
            currentPerspective.onRefresh();
        }
        currentPerspective = perspective;
        // A perspective panel builds its content the first time it is shown.
        if (perspective instanceof AbstractPerspectivePanel && !((AbstractPerspectivePanel) perspective).isInitialized()) {
            perspective.refresh();
        }
        perspectivePanel.removeAll();
        perspectivePanel.add((Component) perspective, BorderLayout.CENTER);
        perspective.onReset();
        perspectivePanel.revalidate();
        perspectivePanel.repaint();
        onPerspectiveSwitched();
    }

    /** True from the submit of a rebuild of all perspectives until it has ended. */
    private volatile boolean refreshing;

    /**
     * Rebuilds all perspectives, for instance after the evaluation has changed. A perspective that
     * the rebuild resets may ask for one again (the results clear their scores when shown); the
     * rebuild under way covers that.
     */
    final void refreshPerspectives() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        RefreshUserInterfaceTask task = new RefreshUserInterfaceTask(this);
        // the end after success, and after a failure
        task.setCancelHandler(new Task() {
            @Override
            public void execute() {
                refreshing = false;
            }
        });
        task.messageListener = new TextListener() {
            @Override
            public void onValue(String text) {
                refreshing = false;
            }
        };
        ActionRunner.submit(task);
    }

    final void runChangeEvaluationAction() {
        refreshPerspectives();
    }

    // ------------------------------------------------------------------
    // scan folders

	/**
	 * Liefert den Scan-Kontext, der bei Bedarf erzeugt wird.
	 * 
	 * @return Der Scan-Kontext
	 */
	public final ScanDirectories getPaperControl()
	{
		if (context == null)
		{
			// Created on the first request and reused afterwards for this window.
			context = new ScanDirectories(false, this);
		}
		return context;
	}

	/**
	 * Setzt den Ordner, in dem die TIF-Dateien gespeichert werden
	 * 
	 * @param param_tifDirectory
	 *            Der Ordner, in dem die Dateien gesucht werden sollen
	 */
	public final void setTifDirectory(File param_tifDirectory)
	{
		// The property is created with an empty value first so getProperty below finds one to
		// update; finish is called after setting the path.
		DefaultProperty.createIfMissing("dir.tifdir", requireOpenFach(), "");
		DefaultProperty property = DefaultProperty.getProperty("dir.tifdir", requireOpenFach());
		property.setValue(param_tifDirectory.getAbsolutePath());
		property.finish();
	}

	/**
	 * Liefert das Verzeichnis, in dem die TIF-Dateien gespeichert werden.
	 * 
	 * @return Aktueller Wert oder <code>null</code>, wenn nicht konfiguriert
	 */
	public final String getTifDirectory()
	{
		// An unconfigured directory gives null, not an empty string.
		if (!DefaultProperty.existsForOwner("dir.tifdir", requireOpenFach())) { return null; }
		return DefaultProperty.getProperty("dir.tifdir", requireOpenFach()).getValue();
	}

    // ------------------------------------------------------------------
    // static access

    public static MainFrame getMainWindow() {
        return instance;
    }

    public static boolean isInitialized() {
        return instance != null;
    }

    public static PersonDisplayProvider getWindowConfig() {
        return instance.windowConfig;
    }

    public static Evaluation2 requireOpenEvaluation() {
        return instance.getOpenEvaluation();
    }

    public static Subject requireOpenFach() {
        return instance.getOpenFach();
    }

    public static Subject getCurrentFaculty() {
        return requireOpenFach();
    }

    public static ScanDirectories requirePaperControl() {
        return instance.getPaperControl();
    }

    public static User getUser() {
        return instance.user;
    }

    public static boolean isExpertModeActive() {
        return instance != null && Boolean.TRUE.equals(instance.isExpertMode());
    }

    public static Marker getMainModel() {
        return instance.createMainModel();
    }

    public static AbstractTab getMainNavigator() {
        return instance.mainNavigator;
    }

    public static AbstractTab getSecondaryNavigator() {
        return instance.secondaryNavigator;
    }

    public static boolean isCloseAllowed() {
        return instance.closeAllowed();
    }

    public static boolean allowsExport() {
        return instance.exportAllowed();
    }

    public static boolean supportsPrintFor(String key) {
        return instance.printSupported(key);
    }

    /**
     * @return true while the program runs without a valid licence, with the limits of the demo
     */
    public static boolean isPreviewMode() {
        return Initializer.isLicenceInvalid();
    }

    /**
     * @return the subjects that ingeo data can be imported into
     */
    public static Vector getIngeoSubjects() {
        return Subject.getAll();
    }

    public static File getCurrentFile() {
        return instance.getDocumentFile();
    }

    public static boolean hasUnsavedChanges() {
        return instance.isDirty();
    }

    public static Integer getCurrentIndexValue() {
        return instance.getConcurrentLimit();
    }

    public static QuestionnaireEditorHost createEvaluation(Subject subject) {
        return instance.createEvaluationImpl(subject);
    }

    public static void setStatusText(String text) {
        instance.setStatusTextInternal(text);
    }

    public static void refreshPerspectivesStatic() {
        instance.refreshPerspectives();
    }

    public static void triggerChangeEvaluation() {
        instance.runChangeEvaluationAction();
    }

    public static void reloadCurrentPerspective() {
        if (instance.currentPerspective != null) {
            instance.currentPerspective.onRefresh();
        }
    }

    /**
     * Leaves the current perspective for the start screen.
     */
    public static void closeCurrentPerspective() {
        instance.switchPerspective(instance.createDefaultPerspective());
    }

    /**
     * Registers a handler that runs when the program exits.
     */
    public static void addPendingTask(ActionHandler task) {
        pendingTasks.add(task);
    }

    // ------------------------------------------------------------------
    // subject lock

    public static void setUpdateCheckEnabled(boolean enabled) {
        lockingEnabled = enabled;
    }

    /**
     * @return true if the open subject is locked for this client
     */
    public static boolean isHelpEnabled() {
        return lockingEnabled;
    }

    /**
     * Starts the thread that renews the lock of the open subject and watches for announced server
     * shutdowns.
     */
    public static void startUpdateThread() {
        ShutdownWatcher watcher = new ShutdownWatcher();
        watcher.start(true);
        Thread thread = new Thread(watcher, "LockUpdater");
        thread.setDaemon(true);
        thread.start();
    }

    // ------------------------------------------------------------------
    // files of the recognition

    /**
     * @return the temporary folder for digit images, created on first use
     */
    public static synchronized File getDefaultFile() throws IOException {
        if (digitDir == null) {
            File dir = File.createTempFile("digits", "");
            if (!dir.delete() || !dir.mkdir()) {
                throw new IOException("could not create " + dir);
            }
            dir.deleteOnExit();
            digitDir = dir;
        }
        return digitDir;
    }

    /**
     * @return the folder for the images of digits classified as the given class
     */
    public static File resolveFile(ClassifiedDigit digit) throws IOException {
        File dir = new File(getDefaultFile(), digit.name());
        if (!dir.isDirectory() && !dir.mkdir()) {
            throw new IOException("could not create " + dir);
        }
        dir.deleteOnExit();
        return dir;
    }

    // ------------------------------------------------------------------
    // exit

    /**
     * @return a task that runs the actions of the window, after which further actions may follow
     */
    public static ProgressTask createEmptyAction() {
        final List windowActions = instance == null ? new ArrayList() : instance.actions;
        return new ProgressTask() {
            @Override
            public void execute() {
                for (Iterator i = windowActions.iterator(); i.hasNext(); ) {
                    ((ActionHandler) i.next()).execute();
                }
            }

            @Override
            public String getActionName() {
                return GuiConstants.appTitle;
            }

            @Override
            public int getPriority() {
                return 3;
            }
        };
    }

    /**
     * Ends the program: the window closes, the exit handlers run, the subject lock is released
     * and the database is closed.
     */
    public static void exitApplication(int status) {
        if (instance != null) {
            instance.onClosing();
            instance.setVisible(false);
            instance.dispose();
        }
        for (Iterator i = pendingTasks.iterator(); i.hasNext(); ) {
            ((ActionHandler) i.next()).execute();
        }
        if (lockingEnabled && instance != null) {
            LockManager.getInstance().unlock(getUser(), Initializer.getClientId(), requireOpenFach().getId().intValue());
        }
        ConnectionPool pool = Initializer.getDataModel();
        if (pool != null) {
            pool.close();
        }
        LOG.info("exit " + status);
        System.exit(status);
    }

    public static void exit(int status) {
        exitApplication(status);
    }

    /**
     * Logs the user with the given id out of the open subject, then ends the program.
     */
    public static void unlockAndExit(int status, int userId) {
        if (lockingEnabled && instance != null) {
            LockManager.getInstance().unlock(User.findById(userId), Initializer.getClientId(),
                    requireOpenFach().getId().intValue());
            lockingEnabled = false;
        }
        exitApplication(status);
    }
}
