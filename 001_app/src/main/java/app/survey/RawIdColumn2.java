package app.survey;

/**
 * This is a hidden column holding the raw data id of each row's comment.
 */
final class RawIdColumn2 extends ColumnDefinition {
    private ZensusTableModel source;

    RawIdColumn2(ZensusTableModel source) {
        this.source = source;
    }

    @Override
    public final String getTitle() {
        return "Rohdaten-ID";
    }

    @Override
    protected final Class getColumnClass() {
        return Integer.class;
    }

    @Override
    public final boolean isVisible() {
        return false;
    }

    @Override
    public final Object getValue(int rowIndex) {
        return this.source.getRowAt(rowIndex).getRawDataId();
    }
}
