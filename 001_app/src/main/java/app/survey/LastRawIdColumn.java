package app.survey;

/**
 * Highest raw data id of a subscription's course at the time the subscription was last served.
 */
final class LastRawIdColumn extends ColumnDefinition {

    private AbosTableModel model;

    LastRawIdColumn(AbosTableModel model) {
        this.model = model;
    }

    @Override
    public final String getTitle() {
        return "Letzte Rohdaten-Id";
    }

    @Override
    protected final Class getColumnClass() {
        return Integer.class;
    }

    @Override
    public final boolean isEditable() {
        return true;
    }

    @Override
    public final Object getValue(int row) {
        return model.getItem(row).maxRaw;
    }
}
