/*
 * Shows, for each row of the page table, the scope text that PageHelpTexts returns for the page
 * name at the same index of the source's names array.
 */
package app.survey;

/**
 * Spalte mit dem Geltungsbereich einer Seite: "Evaluation" oder "Global".
 */
public final class ScopeColumn extends ColumnDefinition {
    private PageBoxTableModel source;

    protected ScopeColumn(PageBoxTableModel source) {
        this.source = source;
    }

    @Override
    public final String getTitle() {
        return "Gültigkeit";
    }

    @Override
    protected final Class getColumnClass() {
        return String.class;
    }

    @Override
    public final Object getValue(int row) {
        return PageHelpTexts.getScope(source.names[row]);
    }
}
