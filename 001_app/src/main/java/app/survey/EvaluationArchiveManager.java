/*
 * Table panel of the archived evaluations of all subjects, filled from
 * Evaluation2.findByArchivedFlag(true), offering deletion and moving an evaluation back out of the
 * archive. getMainViews supplies the actions for one evaluation and getActions the versions for
 * several selected ones. Both lists and the table model are built on first call and reused
 * afterwards. The listener from getActionModel calls reloadTable when evaluations change, and
 * prepareReload refills the same model with a fresh query.
 */
package app.survey;

import java.util.ArrayList;
import java.util.List;

/**
 * Verwaltung aller archivierten Evaluationen, über alle Fächer: sie können aus dem Archiv geholt
 * oder gelöscht werden.
 */
public final class EvaluationArchiveManager extends TableViewPanel {

    private EvalsTableModel archiveTable;

    private List singleActions;

    private List batchActions;

    @Override
    public final AbstractModelEditor createDetailProvider() {
        // There is no detail editor for archived evaluations, so loadItem and storeItem below have
        // nothing to do.
        return null;
    }

    @Override
    public final List getViews() {
        return null;
    }

    @Override
    final List getMainViews() {
        if (singleActions == null) {
            singleActions = new ArrayList(2);
            // Deleting asks a security question first because the linked courses and question
            // catalogues are lost with it; the "$$" marker in the text is passed to the dialog
            // unchanged.
            singleActions.add(new SecurityQueryDialog(new EvaluationDeleteValidator(),
                    "<html>Wollen Sie die Evaluation \"$$\" wirklich löschen?"
                            + "<br>Die zugehörigen Daten wie Veranstaltungen oder Fragenkataloge gehen dann unwiederbringlich verloren.</html>",
                    "Evaluation löschen"));
            singleActions.add(new ConfirmationDialog(new UnarchiveEvaluationAction(true),
                    "Evaluation \"$$\" aus dem Archiv holen?", "Bestätigen"));
        }
        return singleActions;
    }

    @Override
    protected final List getActions() {
        if (batchActions == null) {
            batchActions = new ArrayList(2);
            // The batch delete uses the plural message and hands the same kind of validator to a
            // ConfirmationMessage instead of a SecurityQueryDialog.
            batchActions.add(new ConfirmationMessage(new EvaluationDeleteValidator(),
                    "<html>Wollen Sie folgende Evaluationen wirklich löschen?"
                            + "<br>Die zugehörigen Daten wie Veranstaltungen oder Fragenkataloge gehen dann unwiederbringlich verloren.</html>",
                    "Evaluationen löschen"));
            batchActions.add(new BatchConfirmationPanel(new UnarchiveEvaluationAction(false),
                    "Folgende Evaluationen aus dem Archiv holen?", "Bestätigen"));
        }
        return batchActions;
    }

    @Override
    public final BaseTableModel getTableModel() {
        if (archiveTable == null) {
            archiveTable = new EvalsTableModel(Evaluation2.findByArchivedFlag(true));
            // Cells are not editable; rows change only through the actions above and a reload.
            archiveTable.setEditable(false);
        }
        return archiveTable;
    }

    @Override
    protected final DataChangeListener getActionModel() {
        return new EvaluationArchiveReloadListener(this);
    }

    @Override
    public final void prepareReload() {
        // This reads archiveTable directly, so getTableModel must have run first, or archiveTable
        // is still null.
        archiveTable.setRows(Evaluation2.findByArchivedFlag(true));
    }

    @Override
    protected final String getTitle() {
        return "Evaluationen im Archiv verwalten";
    }

    @Override
    public final String getViewName() {
        return "Evaluationen";
    }

    @Override
    public final String getSubtitle() {
        return "Archivierte Evaluationen aller Fächer verwalten";
    }

    @Override
    public final void loadItem(Object item) {
    }

    @Override
    public final void storeItem(Object item) {
    }
}
