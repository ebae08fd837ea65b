/*
 * Main window setup: it supplies two perspective lists, builds the menu bar and answers the base
 * frame's hooks for the manual file, the concurrent-evaluation limit, the navigator, settings and
 * dialogs. Both perspective lists are created on the first request and cached in inherited fields,
 * so later calls return the same Vector. Several choices depend on feature flags read through
 * Initializer and on whether the system is macOS.
 */
package app.survey;

import de.talvano.common.MacApplication;
import de.talvano.zensus.Initializer;

import java.io.File;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuBar;

import org.apache.log4j.Logger;

public class ZensusMainFrame extends SupervisorMainFrame {
    static {
        Logger.getLogger(ZensusMainFrame.class);
    }

    /**
     * Limits returned by getConcurrentLimit; they are boxed because that method can also return
     * null.
     */
    private static final Integer concurrentOne = 1;
    private static final Integer concurrentTwo = 2;

    public ZensusMainFrame(User user, boolean expert) {
        super(user, expert);
    }

    @Override
    public final Vector getSubordinatePerspectives() {
        if (this.reportList == null) {
            this.reportList = new Vector();
            this.reportList.add(new EmailModule());
            this.reportList.add(new PortalSettingsPanel2(true, true, true, true, true, null));
            this.reportList.add(new ReportsMenuGroup());
        }

        return this.reportList;
    }

    @Override
    public final Vector getSpecialPerspectives() {
        // The order here is the display order: archive and documents first, then the feature-gated
        // panels, with evaluation tabs always last. Feature flags are read only on the first call.
        if (this.exportList == null) {
            this.exportList = new Vector();
            this.exportList.add(new ArchiveTabs(2));
            this.exportList.add(new DocumentSection());
            if (Initializer.isFeatureEnabled(FeatureFlag.VERLOSUNG)) {
                this.exportList.add(new LotteryCatalogueConfig());
            }

            // Unlike the panels around it, the comments page depends on hasCommentModules rather
            // than on a feature flag.
            if (CommentsPageProvider.hasCommentModules()) {
                this.exportList.add(new CommentsPageProvider());
            }

            if (Initializer.isFeatureEnabled(FeatureFlag.DELETE_BY_RAWID)) {
                this.exportList.add(new QuestionnaireDeletePanel());
            }

            if (Initializer.isFeatureEnabled(FeatureFlag.DATENDESTILLE)) {
                this.exportList.add(new DestilleExportPanel());
            }

            if (Initializer.isFeatureEnabled(FeatureFlag.VERANST_ABO)) {
                this.exportList.add(new SubscriptionTabs());
            }

            if (Initializer.isFeatureEnabled(FeatureFlag.TC_MANAGER)) {
                this.exportList.add(new TcManagerImport());
            }

            if (Initializer.isFeatureEnabled(FeatureFlag.STUD_IP)) {
                this.exportList.add(new StudIpImportPanel2());
            }

            if (Initializer.isFeatureEnabled(FeatureFlag.LSF)) {
                this.exportList.add(new LsfImportPanel());
            }

            if (Initializer.isFeatureEnabled(FeatureFlag.INVENTAR_HILVE2)) {
                this.exportList.add(new HilveCatalogOptionPanel());
            }

            if (Initializer.isFeatureEnabled(FeatureFlag.GENERIC_QUESTIONNAIRES)) {
                this.exportList.add(new GenericQuestionnaireTypes());
            }

            this.exportList.add(new EvaluationTabs());
        }

        return this.exportList;
    }

    @Override
    protected final void prepareViews() {
        JMenu eval = this.buildFileMenu();
        JMenu help = UiFactory.createMenu("Hilfe", GuiConstants.primaryColor);
        JMenu user = this.createUserMenu();
        // Drops the entry at index 1 of the menu that createUserMenu builds, which relies on that
        // menu keeping its item order.
        user.remove(1);
        // The expert menu is always built but is added to the bar only when expertMode is set.
        JMenu expert = this.buildExpertMenu();
        ZensusAppInfo info = new ZensusAppInfo();
        // Off macOS the about entry goes into the help menu. On macOS, MacApplication.initAbout
        // receives the same info object instead, and the help menu is never added to the bar.
        if (!SystemPaths.isMacOs()) {
            help.add(new ActionMenuItem("Über Zensus", info));
        } else {
            MacApplication.initAbout(info);
        }

        // The manual item is added only when createManualMenuItem returns one.
        ActionMenuItem manual = this.createManualMenuItem();
        if (manual != null) {
            help.add(manual);
        }

        // Menu order on the bar: file, user, perspectives and evaluation, then expert and help
        // when their conditions hold.
        this.menuBar = new JMenuBar();
        this.menuBar.setBorderPainted(false);
        this.menuBar.setBackground(GuiConstants.primaryColor);
        this.menuBar.add(eval);
        this.menuBar.add(user);
        this.menuBar.add(this.createPerspectiveMenu());
        this.menuBar.add(this.buildEvaluationMenu());
        if (this.expertMode) {
            this.menuBar.add(expert);
        }

        if (!SystemPaths.isMacOs()) {
            this.menuBar.add(help);
        }

        this.setJMenuBar(this.menuBar);
    }

    @Override
    protected final File getManualFile() {
        // Resolves to a fixed PDF in the handbuch folder under Initializer's working directory; it
        // does not check that the file exists.
        File manualDir = new File(Initializer.getWorkingDir(), "handbuch");
        return new File(manualDir, "Zensus-Zentral.pdf");
    }

    @Override
    protected final boolean isMenuAllowed() {
        return false;
    }

    @Override
    protected final Integer getConcurrentLimit() {
        // The unlimited flag takes priority and returns null whatever the other flag says.
        // Otherwise the limit is two with the two-evaluations flag and one without it.
        if (Initializer.isFeatureEnabled(FeatureFlag.ZENSUS_UNLIMITED_CONCURRENT_EVALS)) {
            return null;
        } else {
            return Initializer.isFeatureEnabled(FeatureFlag.ZENSUS_TWO_CONCURRENT_EVALS) ?
                    ZensusMainFrame.concurrentTwo : ZensusMainFrame.concurrentOne;
        }
    }

    @Override
    public final AbstractTab createMainNavigator() {
        return new StatusPanel(true, false);
    }

    @Override
    final GlobalSettings createSettings() {
        return new SettingsList();
    }

    @Override
    protected final PersonDisplayProvider createWindowConfig() {
        return new AboutInfo();
    }

    @Override
    final boolean isDirty() {
        // Always false, so this frame never reports unsaved changes.
        return false;
    }

    @Override
    protected final QuestionnaireEditorHost createEvaluationImpl(Subject subject) {
        // Creates a new dialog for the subject on every call.
        return new NewEvaluationDialog(subject);
    }
}
