/*
 * Shows archived subjects in a non-editable table with no detail editor. Each row offers
 * confirmations to delete a subject or bring it back from the archive. The dialog list and model
 * are created on first request, and prepareReload swaps in a freshly loaded model. loadItem and
 * storeItem do nothing because no form exists.
 */
package app.survey;

import java.util.ArrayList;
import java.util.List;

/**
 * Ansicht für archivierte Fächer.
 */
public final class SubjectArchivePage extends TableViewPanel {
    /**
     * Nachfragen für Löschen und Zurückholen eines Fachs.
     */
    private List deleteConfirms;
    /**
     * Modell für die Tabellen.
     */
    private SubjectTableModel archiveTable;

    /**
     * Keine Detailansicht vorhanden.
     * @return Liefert das Ergebnis zurück.
     */
    @Override
    public AbstractModelEditor createDetailProvider() {
        return null;
    }

    @Override
    public List getViews() {
        return null;
    }

    @Override
    List getMainViews() {
        // Two row actions in this order: delete, with a message about a subject already in use,
        // then unarchive.
        if (deleteConfirms == null) {
            deleteConfirms = new ArrayList(2);
            deleteConfirms.add(new ConfirmationDialog(
                    new DeleteDataAction("Fach", "Dieses Fach wird bereits benutzt."), //$NON-NLS-1$ //$NON-NLS-2$
                    "Fach $$ wirklich l\u00F6schen?", //$NON-NLS-1$
                    "Wirklich l\u00F6schen?")); //$NON-NLS-1$
            deleteConfirms.add(new ConfirmationDialog(
                    new UnarchiveSubjectAction(),
                    "Fach $$ aus dem Archiv holen?", //$NON-NLS-1$
                    "Best\u00E4tigen")); //$NON-NLS-1$
        }
        return deleteConfirms;
    }

    @Override
    public BaseTableModel getTableModel() {
        if (archiveTable == null) {
            // Only subjects whose archived flag is true are listed, and their cells cannot be
            // edited.
            archiveTable = new SubjectTableModel(Subject.getByArchived(true));
            archiveTable.setEditable(false);
        }
        return archiveTable;
    }

    @Override
    protected DataChangeListener getActionModel() {
        return new SubjectArchiveReloadListener(this);
    }

    @Override
    public void prepareReload() {
        // Builds a new model rather than refilling the old one. Anything still holding the
        // previous model keeps its old rows until it calls getTableModel again.
        archiveTable = new SubjectTableModel(Subject.getByArchived(true));
        archiveTable.setEditable(false);
    }

    @Override
    protected String getTitle() {
        return "F\u00e4cher im Archiv verwalten"; //$NON-NLS-1$
    }

    /**
     * Name für Ansicht.
     * {@inheritDoc}
     */
    @Override
    public String getViewName() {
        return "F\u00e4cher"; //$NON-NLS-1$
    }

    @Override
    public String getSubtitle() {
        return "F\u00e4cher im Archiv verwalten"; //$NON-NLS-1$
    }

    @Override
    public void loadItem(final Object item) {
        // Nothing to do
    }

    @Override
    public void storeItem(final Object item) {
        // Nothing to do
    }
}
