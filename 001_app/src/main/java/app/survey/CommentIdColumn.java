/*
 * Defines a hidden Integer table column headed "Kommentar-ID"; each cell is the id of the row
 * object that the table model returns for that index.
 */
package app.survey;

final class CommentIdColumn extends ColumnDefinition {
    private ZensusTableModel source;

    CommentIdColumn(ZensusTableModel source) {
        this.source = source;
    }

    @Override
    public final String getTitle() {
        return "Kommentar-ID";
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
        // Looks the row up in the model on every call, so the value follows changes to the model.
        return this.source.getRowAt(rowIndex).getId();
    }
}
