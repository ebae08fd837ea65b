/*
 * Dialog that exports distilled result data of the whole open evaluation to a chosen file. The
 * user picks a target file and the question catalogs to include. getCommand blocks the export
 * while there are no ratings or no path, and getAction configures a ResultExporter from the
 * selected catalogs and returns it as the task.
 */
package app.survey;

import de.talvano.common.gui.dialogs.ActionDialog;

import java.util.LinkedList;
import java.util.List;

import javax.swing.JComponent;

public final class DistilleExportDialog extends ActionDialog {

    private ResultExporter exporter = new ResultExporter();
    private FileSelector fileChooser = new FileSelector(FileDialogMode.SAVE_FILE, "destil", "exportDestilleEval", "daten");
    private TransferPanel catalogs;

    public DistilleExportDialog() {
        super("Destilledaten der ganzen Evaluation exportieren");
        buildDialog();
    }

    /**
     * Returns the first reason the export cannot run, or null when it can; the rating check comes
     * first.
     */
    @Override
    protected final String getCommand() {
        if (MainFrame.requireOpenEvaluation().countQuestionnaires(RatingType.ALL) == 0)
            return "Es liegen keine Bewertungen vor.";

        if (fileChooser.getPath() == null)
            return "Keine gültige Datei gewählt.";

        return null;
    }

    /**
     * Plans the selected catalogs and takes the first page, which is cast to ItemList. Its entries
     * are passed to the exporter together with the evaluation's ids and label.
     */
    @Override
    public final ProgressTask getAction() {
        final List catalogIds = catalogs.getTargetItems();
        SurveyPlanner planner = new SurveyPlanner(catalogIds, ResultExporter.KEY_HOLDER);
        final ItemList il = (ItemList) planner.getPages().get(0);

        final List entries = il.entries;

        final Evaluation2 evaluation = MainFrame.requireOpenEvaluation();

        exporter.configureMulti(fileChooser.getPath(), entries, Evaluation.findIdsByEvaluation(evaluation), evaluation.getLabel());

        return exporter;
    }

    @Override
    public final String getName() {
        return "Destilledatei für die ganze Evaluation exportieren";
    }

    /**
     * The current selection is read before the lists are reset and then handed back as assigned
     * items, so it survives reloading the evaluation's catalog links.
     */
    @Override
    protected final void prepare() {
        final List catalogs2 = catalogs.getTargetItems();
        catalogs.setSourceItems(MainFrame.requireOpenEvaluation().getCatalogLinks());
        catalogs.setTargetItems(new LinkedList());
        catalogs.setAssignedItems(catalogs2);
    }

    @Override
    public final String getDescription() {
        return "Destille-Datei";
    }

    @Override
    protected final JComponent createMainPanel() {
        // catalogs is created only here, so getAction and prepare need this panel built first.
        catalogs = PanelFactory.buildDefaultPanel();
        catalogs.setPreferredSize(GuiConstants.dialogSize);
        catalogs.setMinimumSize(GuiConstants.dialogSize);

        GridFormPanel panel = new GridFormPanel(1, 2);

        panel.setAnchor(1, 13);
        panel.setAnchor(2, 17);

        panel.add(UiFactory.createLabel("Zieldatei:"));
        panel.add(fileChooser.getLabel());
        panel.addLabel();
        panel.add(fileChooser.getButton());

        panel.add(UiFactory.createLabel("Einbezogene Fragenkataloge:"));
        panel.add(catalogs);
        return panel;
    }

}
