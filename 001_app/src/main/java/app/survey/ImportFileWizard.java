package app.survey;

import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Dialog for importing certain data from a data file.
 */
public abstract class ImportFileWizard extends FixedPageWizardDialog {
    static final Logger log = Logger.getLogger(ImportFileWizard.class);

    ImportFilePanel filePanel = new ImportFilePanel(this);

    private ImportSummaryTab summaryTab = new ImportSummaryTab(this);

    Vector files;

    Vector entries;

    Vector errors;

    /**
     * Field initializers run in textual order, so filePanel and summaryTab must stay declared
     * above this array, or it would hold nulls.
     */
    private ReportView sectionArray[] = {filePanel, summaryTab};

    int currentIndex;

    /**
     * Initialize the wizard and set the initial view.
     */
    public ImportFileWizard() {
        // Runs after all field initializers, so createPages already returns the filled page array.
        buildDialog();
    }

    /** {@inheritDoc} */
    @Override
    public final ReportView[] createPages() {
        return sectionArray;
    }

    /** {@inheritDoc} */
    @Override
    public final boolean isPageValid(int page) {
        // Only the last page is valid.
        if (page == sectionArray.length - 1) {
            return true;
        } else {
            return false;
        }
    }

    protected abstract String showCurrentPage();

    protected abstract String getCurrentPage();

    /**
     * @return a description about the requirements of the imported file.
     */
    static String getInstructionText() {
        return Messages.getMessage("importfile.he.instruction");
    }

    public abstract String describeFiles(Vector files);

    protected abstract String formatResult(Vector importResult);

    protected abstract CsvImporter createHeader();
}
