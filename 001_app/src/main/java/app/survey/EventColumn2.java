package app.survey;

/**
 * Spalte mit dem Namen der Veranstaltung eines Kommentars.
 */
final class EventColumn2 extends ColumnDefinition {

    private ZensusTableModel dataSource;

    EventColumn2(ZensusTableModel dataSource) {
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
