package app.survey;

/**
 * This is a hidden column holding the raw data id of each row's comment.
 */
final class CommentRawIdColumn extends ColumnDefinition {
    private ZensusTableModel source;

    CommentRawIdColumn(ZensusTableModel source) {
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
