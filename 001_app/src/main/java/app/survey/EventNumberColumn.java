/*
 * Provides a hidden, string-typed table column. For each row it shows the KVV id of the event in
 * the ZensusTableModel row.
 */
package app.survey;

final class EventNumberColumn
extends ColumnDefinition {
    private ZensusTableModel dataSource;

    @Override
    public final String getTitle() {
        return "Veranst.-Nummer";
    }

    @Override
    protected final Class getColumnClass() {
        return String.class;
    }

    private EventNumberColumn(ZensusTableModel dataSource, byte unused) {
        this.dataSource = dataSource;
    }

    @Override
    public final boolean isVisible() {
        // The column is always reported as invisible.
        return false;
    }

    @Override
    public final Object getValue(int row) {
        return this.dataSource.getRowAt(row).getEvent().getKvvId();
    }

    /**
     * Delegates to the private constructor; the byte argument is ignored.
     */
    EventNumberColumn(ZensusTableModel zensusTableModel) {
        this(zensusTableModel, (byte) 0);
    }
}
