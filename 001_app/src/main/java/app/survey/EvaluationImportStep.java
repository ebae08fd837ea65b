/*
 * A two-page wizard dialog for importing data from an earlier evaluation: an options page followed
 * by a preview page. Both pages are built with this dialog and are returned as a fixed array by
 * createPages.
 */
package app.survey;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

public class EvaluationImportStep extends FixedPageWizardDialog {
    List importedItems = new ArrayList();
    Vector pendingValues = new Vector();

    Vector pendingRows = new Vector();

    ArrayList pendingList = new ArrayList();

    boolean valid;

    boolean imported;

    HashMap lookup = new HashMap();

    ArrayList history = new ArrayList();

    Vector sectionsA = new Vector();

    Vector sectionsB = new Vector();

    Vector sectionsC = new Vector();

    Evaluation2 source;

    private static final transient Logger LOGGER = Logger.getLogger(EvaluationImportStep.class);

    public EvaluationImportStep() {
        buildDialog();

    }

    /**
     * Field initializers run before the constructor body, so these pages already exist when
     * buildDialog() is called.
     */
    private ImportOptionsStep firstStep = new ImportOptionsStep(this);
    private EvaluationPreview secondStep = new EvaluationPreview(this);

    private ReportView[] steps = { firstStep, secondStep };

    @Override
    public ReportView[] createPages() {
        return steps;
    }

    @Override
    public boolean isPageValid(int page) {
        // With two pages only index 1, the preview, counts as valid. The options page at index 0
        // and any other index return false.
        if (page == this.steps.length - 1) {
            return true;
        }
        return false;
    }

    @Override
    public String getTitle() {
        return "Daten aus vorheriger Evaluation importieren";
    }

}
