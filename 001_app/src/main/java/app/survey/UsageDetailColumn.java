package app.survey;

/**
 * How many courses of the open evaluation use the catalog of each row.
 */
final class UsageDetailColumn extends ColumnDefinition {
    private FragenKatalogTableModel model;

    UsageDetailColumn(FragenKatalogTableModel model) {
        this.model = model;
    }

    @Override
    public final String getTitle() {
        return "Anzahl Benutzungen durch Veranstaltungen";
    }

    @Override
    protected final Class getColumnClass() {
        return Integer.class;
    }

    /**
     * Counted on every call against the currently open evaluation.
     */
    @Override
    public final Object getValue(int index) {
        return this.model.getRow(index).countEvents(MainFrame.requireOpenEvaluation());
    }
}
