/*
 * Dialog that lets the user pick an XML source file and runs a question catalog import for the
 * dialog's current value, cast to Evaluation2. execute refreshes the chooser label, stops while
 * getCommand reports a problem, and otherwise submits the task from getAction to ActionRunner.
 * getAction configures one shared QuestionCatalogImport with the evaluation, the chosen path and a
 * cancel handler that carries the source panel's items when a source panel is set.
 */
package app.survey;

import de.talvano.common.actions.ActionRunner;

import java.awt.GridBagConstraints;
import java.util.Collection;

import javax.swing.JComponent;
import javax.swing.JLabel;

public final class ImportCatalogDialog extends ActionDialogBase {
    private FileSelector fileChooser;
    private JLabel fileLabel;
    public CatalogSelectionPanel source;

    public ImportCatalogDialog() {
        super("Fragenkatalog importieren");
        buildDialog();
    }

    protected final JComponent createMainPanel() {
        GridFormPanel p1 = new GridFormPanel(1,1);
        p1.setAnchor(1, GridBagConstraints.EAST);
        p1.setAnchor(2, GridBagConstraints.WEST);
        fileLabel = UiFactory.createLabel("");
        p1.addLabel();
        p1.add(fileLabel);
        // quelle
        fileChooser = new FileSelector(FileDialogMode.OPEN_FILE,
        		"xml", "importQuest");
        p1.add(UiFactory.createLabel("Quelldatei:"));
        p1.add(fileChooser.getLabel());
        p1.addLabel();
        p1.add(fileChooser.getButton());
        p1.add(UiFactory.createLabel("Name des neuen Katalogs"));
        return p1;
    }

    public final String getDescription() {
        return "Fragenkatalog importieren";
    }

    /**
     * One job instance exists per dialog, so every getAction call reconfigures and returns the
     * same object.
     */
    QuestionCatalogImport job = new QuestionCatalogImport();

    public final ProgressTask getAction() {
        job.setEvaluation((Evaluation2)value);
        job.setFileName(fileChooser.getPath());

        Collection preselectedForDeletion = null;
        if (source != null) {
            preselectedForDeletion = source.getModelItems();
        }
        job.setCancelHandler(new CatalogImportCallback(this, null, preselectedForDeletion));
        return job;
    }

    public final String getTooltip() {
        return "Fragenkatalog von XML importieren";
    }

    public final String getLabel(Object target) {
        return null;
    }

    public final String getName() {
        return "Fragenkatalog importieren";
    }

    protected final String getCommand() {
        // A missing path is the only condition checked; a returned text is the error to show, and
        // null means the import may run.
        if ((fileChooser.getPath()) == null) {
            return "Bitte wählen Sie eine gültige Datei.";
        }
        return null;
    }

    protected final void prepare() {
        fileLabel.setText("Fragenkatalogimport");
    }

    public final void execute(Task action) {
        fileChooser.refreshLabel();
        if (getCommand() != null) {
            return;
        }
        ActionRunner.submit(getAction());
    }
}
