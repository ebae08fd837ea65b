/*
 * Builds the administration main window around one open evaluation, which is held in the
 * evaluation field and read back by getOpenEvaluation and getOpenFach. The perspective lists and
 * the start screen are created on first request and then reused, so later calls return the same
 * objects. openEvaluationImpl replaces the evaluation and runs the change action, while
 * attachEvaluation replaces it and rebuilds the GUI through initGui. prepareViews assembles the
 * menu bar: expertMode decides whether the expert menu appears, and isMenuAllowed decides whether
 * the delete entry appears and helps set one flag of the evaluation chooser. The start screen's
 * action panel follows the evaluation's status on each later build and whenever the start screen
 * becomes current again.
 */
package app.survey;

import de.talvano.common.actions.ActionRunner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Main window of the administration program: a start screen with the master data, the
 * catalogues, the linking and the exchange between supervisors, and menus for the evaluation,
 * the user and the expert functions. Another evaluation can be opened while the window runs.
 */
public class SupervisorMainFrame extends MainFrame {

    static final Logger log4 = Logger.getLogger(SupervisorMainFrame.class);

    /** Subordinate and special perspectives, built on first use. */
    Vector reportList;

    Vector exportList;

    /**
     * The main perspectives, likewise null until getMainPerspectives first fills it.
     */
    private Vector mainList;

    /** Whether the expert menu is shown. */
    boolean expertMode;

    /** The dialog that chooses the evaluation to open. */
    EvalSelectionDialog evaluationChooser;

    /**
     * Set by openEvaluationImpl and attachEvaluation; getOpenFach, the start screen's rebuild and
     * the perspective switch dereference it, so it must be set before those run.
     */
    private Evaluation2 evaluation;

    /**
     * Created once by createDefaultPerspective; onPerspectiveSwitched compares the current
     * perspective against it by identity.
     */
    private ScreenPanel startScreen;

    /** The actions of the open evaluation's phase on the start screen. */
    private ActionPanel actionPanel;

    /**
     * The expert flag stays fixed for the window's lifetime: prepareViews uses it to decide on the
     * Experte menu, and isExpertMode reports it.
     */
    public SupervisorMainFrame(User user, boolean expert) {
        super(user);
        this.expertMode = expert;
    }

    /**
     * Opens the evaluation in the main window.
     */
    public static void openEvaluation(Evaluation2 evaluation) {
        ((SupervisorMainFrame) getMainWindow()).openEvaluationImpl(evaluation);
    }

    /**
     * Unlike attachEvaluation, this does not rebuild the GUI: it stores the evaluation, puts its
     * string form into the title and leaves the rest to runChangeEvaluationAction.
     */
    final void openEvaluationImpl(Evaluation2 evaluation) {
        this.evaluation = evaluation;
        updateTitle(String.valueOf(evaluation));
        runChangeEvaluationAction();
    }

    @Override
    public void attachEvaluation(Evaluation2 evaluation) {
        this.evaluation = evaluation;
        // The evaluation is stored before initGui runs, so anything initGui reads through
        // getOpenEvaluation already sees the new one.
        initGui();
    }

    @Override
    protected Evaluation2 getOpenEvaluation() {
        return evaluation;
    }

    @Override
    protected Subject getOpenFach() {
        return evaluation.getFaculty();
    }

    @Override
    protected Boolean isExpertMode() {
        return Boolean.valueOf(expertMode);
    }

    @Override
    protected PersonDisplayProvider createWindowConfig() {
        return new AboutInfo();
    }

    @Override
    protected QuestionnaireEditorHost createEvaluationImpl(Subject subject) {
        return new NewEvaluationDialog(subject);
    }

    @Override
    public AbstractTab createMainNavigator() {
        return new StatusPanel(true, true);
    }

    /**
     * @return THIRD: the perspectives show no secondary navigator in their header
     */
    @Override
    public Marker createMainModel() {
        return Marker.THIRD;
    }

    @Override
    public Vector getMainPerspectives() {
        // Built on the first call and cached; every later call returns the same Vector with the
        // same four perspective instances, in this order.
        if (mainList == null) {
            mainList = new Vector();
            mainList.add(new MasterDataTab());
            mainList.add(new CatalogSelectionPanel());
            mainList.add(new CatalogManagementModule());
            mainList.add(new LinkingSection());
        }
        return mainList;
    }

    @Override
    public Vector getSubordinatePerspectives() {
        if (reportList == null) {
            reportList = new Vector();
            reportList.add(new ReportsMenuGroup());
        }
        return reportList;
    }

    @Override
    public Vector getSpecialPerspectives() {
        if (exportList == null) {
            exportList = new Vector();
            exportList.add(new CommunityPanel());
            exportList.add(new EvaluationTabs());
        }
        return exportList;
    }

    /**
     * The start screen: the navigator, the main perspectives, the actions of the evaluation's
     * phase, then the subordinate and special perspectives.
     */
    @Override
    protected ScreenPanel createDefaultPerspective() {
        // The anonymous panel is created once; repeated calls return the cached instance, so its
        // buildContent defines the start screen's layout.
        if (startScreen == null) {
            startScreen = new ScreenPanel(this) {
                @Override
                void buildContent() {
                    addContent();
                    add(createMainSection(getMainPerspectivesLabel()));
                    // The first build creates the action panel. Each later build rebuilds the
                    // existing panel for the open evaluation's current status instead of replacing
                    // it, so onPerspectiveSwitched keeps working on the panel that is shown.
                    if (actionPanel == null) {
                        actionPanel = new ActionPanel();
                    } else {
                        actionPanel.rebuildForPhase(getOpenEvaluation().getStatus());
                    }
                    add(actionPanel.panel);
                    add(createSubordinateSection(getSubordinatePerspectivesLabel()));
                    add(createSpecialSection(getTooltipLabel()));
                }

                @Override
                public String getTitle() {
                    return getLabel();
                }

                @Override
                public String getHelpText() {
                    return getTooltipText();
                }
            };
        }
        return startScreen;
    }

    /**
     * Back on the start screen, its actions follow the phase that Evaluationen may have stored
     * meanwhile; rebuilt on the event thread, as a rebuild of all perspectives switches from its own.
     */
    @Override
    void onPerspectiveSwitched() {
        // Identity check against the cached start screen. actionPanel stays null until the start
        // screen has been built once, and until then there is nothing to refresh.
        if (currentPerspective == startScreen && actionPanel != null) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    actionPanel.rebuildForPhase(getOpenEvaluation().getStatus());
                }
            });
        }
    }

    @Override
    protected void prepareViews() {
        // The help menu is filled first but added last; when createManualMenuItem returns null it
        // stays without entries.
        JMenu help = UiFactory.createMenu("Hilfe", GuiConstants.primaryColor);
        ActionMenuItem manual = createManualMenuItem();
        if (manual != null) {
            help.add(manual);
        }
        // Each call builds a fresh menu bar in the order file, user, perspective, evaluation,
        // optional expert, help.
        menuBar = new JMenuBar();
        menuBar.setBorderPainted(false);
        menuBar.setBackground(GuiConstants.primaryColor);
        menuBar.add(buildFileMenu());
        menuBar.add(createUserMenu());
        menuBar.add(createPerspectiveMenu());
        menuBar.add(buildEvaluationMenu());
        if (expertMode) {
            menuBar.add(buildExpertMenu());
        }
        menuBar.add(help);
        setJMenuBar(menuBar);
    }

    /**
     * @return whether the evaluation menu offers creating and deleting evaluations
     */
    protected boolean isMenuAllowed() {
        // Always true here. It gates the delete entry in buildEvaluationMenu and, together with
        // the user not being a Dozent, the fourth argument of the evaluation chooser.
        return true;
    }

    /**
     * @return the preferences dialog
     */
    GlobalSettings createSettings() {
        return new PortalSortingSettings();
    }

    final JMenu buildFileMenu() {
        JMenu menu = UiFactory.createMenu("Datei", GuiConstants.primaryColor);
        menu.add(new ActionMenuItem("Evaluation \u00f6ffnen...", new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Each click builds a new chooser and keeps it in evaluationChooser; the open
                // callback is bound to this window.
                evaluationChooser = new EvalSelectionDialog(SupervisorMainFrame.this, getUser(), getOpenFach(),
                        isMenuAllowed() && !getUser().isDozent(), false);
                evaluationChooser.setDialogListener(new EvaluationChooserOpenCallback(SupervisorMainFrame.this));
                ActionRunner.execute(evaluationChooser);
            }
        }));
        menu.add(new ActionMenuItem("Einstellungen...", new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                GlobalSettings settings = createSettings();
                // The listener is attached before ActionRunner runs the dialog, with this window
                // as the callback's target.
                settings.setDialogListener(new RefreshActionCallback(SupervisorMainFrame.this));
                ActionRunner.execute(settings);
            }
        }));
        menu.addSeparator();
        menu.add(new ActionMenuItem("Beenden", new ExitDialog()));
        return menu;
    }

    final JMenu createUserMenu() {
        JMenu menu = UiFactory.createMenu("Benutzer", GuiConstants.primaryColor);
        menu.add(new ActionMenuItem("Eigene Daten \u00e4ndern...", new ChangeUserPropsDialog()));
        menu.add(new ActionMenuItem("Passwort \u00e4ndern...", new ChangePasswordDialog()));
        return menu;
    }

    final JMenu buildEvaluationMenu() {
        JMenu menu = UiFactory.createMenu("Evaluation", GuiConstants.primaryColor);
        menu.add(new ActionMenuItem("Eigenschaften...", new EvaluationPropertiesDialog()));
        menu.add(new ActionMenuItem("Frageb\u00f6gen von Hand eingeben...", new ManualQuestionnaireDialog(this)));
        if (isMenuAllowed()) {
            menu.add(new ActionMenuItem("Evaluation l\u00f6schen...",
                    new DeleteEvaluationAction(this, new EvaluationDeleteAction())));
        }
        return menu;
    }

    final JMenu buildExpertMenu() {
        JMenu menu = UiFactory.createMenu("Experte", GuiConstants.primaryColor);
        menu.add(new ActionMenuItem("Datenbankstatistik", new SqlStatsDialog()));
        menu.add(new ActionMenuItem("Speicher freigeben", new FreeMemoryAction(this)));
        menu.add(new ActionMenuItem("Datenbankstatistik l\u00f6schen", new DatabaseStatisticsClearListener(this)));
        menu.add(new ActionMenuItem("XML-RPC testen", new OpenXmlRpcTestAction(this)));
        return menu;
    }
}
