package app.survey;

/**
 * Shows the number of printed pages of an entry.
 */
public final class PageCountColumn extends ColumnDefinition {

    /**
     * My table model, which holds the data.
     */
    private ListTableModel2 catalog;

    /**
     * Value returned by isVisible().
     */
    private boolean hidden;

    /**
     * Constructs new complete column.
     */
    public PageCountColumn(ListTableModel2 entries) {
        this(entries, false);
    }

    /**
     * Constructs new brief column.
     */
    public PageCountColumn(ListTableModel2 entries, boolean brief) {
        this.catalog = entries;
        this.hidden = brief;
    }

    @Override
    public final String getTitle() {
        return "Seitenanzahl";
    }

    @Override
    protected final Class getColumnClass() {
        return String.class;
    }

    @Override
    public final boolean isVisible() {
        // Returns the brief flag from the constructor. The one-argument constructor passes false.
        return this.hidden;
    }

    @Override
    public final Object getValue(int row) {
        // Entries without comments count as not printed. The page count is read only for the
        // others.
        if (!this.catalog.getEntry(row).hasQuestionnaire()) {
            return "<nicht gedruckt>";
        }

        int count = this.catalog.getEntry(row).getPaperPages();
        // Zero or negative page counts are shown as unknown.
        if (count > 0) {
            return String.valueOf(count);
        } else {
            return "<unbekannt>";
        }
    }

}
