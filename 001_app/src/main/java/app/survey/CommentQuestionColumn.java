/*
 * Read-only String column with a preferred width of 150, showing for each comment row the text of
 * the question the comment belongs to.
 */
package app.survey;

/**
 * Spalte mit dem Text der Frage, zu der ein Kommentar abgegeben wurde.
 */
final class CommentQuestionColumn extends ColumnDefinition {

    private ZensusTableModel dataSource;

    CommentQuestionColumn(ZensusTableModel dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public final String getTitle() {
        return "Frage";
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
        // Looks the row up in the model on every call, so the cell follows the model's current
        // rows.
        return this.dataSource.getRowAt(row).getQuestion().getText();
    }
}
