/*
 * Sets up the three-step "Daten aufräumen" wizard: a check chooser, a test result page and a
 * repair selection page, each built with this panel and listed in that order. DataCheckSettings is
 * its config, and getAction supplies no action.
 */
package app.survey;

import java.util.List;
import java.util.Vector;

public final class DataCleanupPanel extends WizardSteps {

    private CheckStepChooser firstTask = new CheckStepChooser(this);
    private TestResultPanel secondTask = new TestResultPanel(this);
    private RepairSelectionPage thirdTask = new RepairSelectionPage(this);

    public DataCleanupPanel() {
        super("Daten aufräumen");
        buildDialog();
    }

    @Override
    public final List createPages() {
        Vector pages = new Vector();
        pages.add(firstTask);
        pages.add(secondTask);
        pages.add(thirdTask);
        return pages;
    }

    @Override
    public final TabPanel createFirstPage() {
        // The inherited pages field is set from createPages before the superclass builds the first
        // page.
        pages = createPages();
        return super.createFirstPage();
    }

    @Override
    public final ProgressTask getAction() {
        return null;
    }

    @Override
    public final String getName() {
        return "Daten aufräumen";
    }

    @Override
    protected final ImportModel createConfig() {
        return new DataCheckSettings(this);
    }
}
