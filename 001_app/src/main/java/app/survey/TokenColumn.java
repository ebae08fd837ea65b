/*
 * Integer table column titled "Tokens" whose value for each row is the ranking score of the
 * matching source entry; it is visible only when it was created with sortable set to true.
 */
package app.survey;

public final class TokenColumn extends ColumnDefinition {
    private boolean sortable;
    private ListTableModel2 source;

    @Override
    public final String getTitle() {
        return "Tokens";
    }

    @Override
    public final boolean isVisible() {
        return sortable;
    }

    @Override
    protected final Class getColumnClass() {
        return Integer.class;
    }

    @Override
    public final Object getValue(int rowIndex) {
        return source.getEntry(rowIndex).getRankingScore();
    }

    public TokenColumn(ListTableModel2 source, boolean sortable) {
        this.source = source;
        this.sortable = sortable;
    }
}
