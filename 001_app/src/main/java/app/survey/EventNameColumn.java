/*
 * Read-only String column, 150 wide, that shows for each row of the given table model the getName2
 * value of that row's event.
 */
package app.survey;

/**
 * Spalte mit dem Namen der Veranstaltung eines Kommentars.
 */
final class EventNameColumn extends ColumnDefinition {

    private ZensusTableModel dataSource;

    EventNameColumn(ZensusTableModel dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public final String getTitle() {
        return "Veranstaltung";
    }

    @Override
    protected final Class getColumnClass() {
        return String.class;
    }

    @Override
    public final int getPreferredWidth() {
        return 150;
    }

    @Override
    public final Object getValue(int row) {
        return this.dataSource.getRowAt(row).getEvent().getName2();
    }
}
