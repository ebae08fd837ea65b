/*
 * Table model over the stored documents of one subject. reload fetches them through
 * StoredDocument.findAll and notifies the table, and the row accessors cast the vector entries to
 * StoredDocument.
 */
package app.survey;

import java.util.Vector;

/**
 * Tabellenmodell der Dokumente eines Fachs.
 */
final class DocumentTableModel extends BaseTableModel {

    private Subject subject;

    /**
     * getRowCount treats null as zero rows.
     */
    private Vector rows;

    private ColumnDefinition[] defaultColumns;

    DocumentTableModel(Subject subject) {
        this.subject = subject;
        reload();
    }

    @Override
    protected final String getStorageKey() {
        return "TableModelDokumente";
    }

    /** Reads the documents of the subject again. */
    final void reload() {
        rows = StoredDocument.findAll(subject);
        fireTableDataChanged();
    }

    @Override
    public final ColumnDefinition[] getDefaultColumns() {
        if (defaultColumns == null) {
            // Built on the first call and cached, so later calls return the same array, whose
            // columns each hold this model.
            defaultColumns = new ColumnDefinition[] {new DocumentNameColumn(this), new KindColumn(this), new DescriptionColumn(this)};
        }
        return defaultColumns;
    }

    final StoredDocument getRow(int row) {
        return (StoredDocument) rows.get(row);
    }

    final StoredDocument getDocument(int row) {
        return getRow(row);
    }

    /**
     * Static access used by the column classes; DocumentNameColumn reads each row's key through
     * it.
     */
    static StoredDocument getRowAt(DocumentTableModel model, int row) {
        return model.getRow(row);
    }

    @Override
    public final int getRowCount() {
        return rows == null ? 0 : rows.size();
    }

    @Override
    public final Object getRowValue(int row) {
        return getRow(row);
    }
}
