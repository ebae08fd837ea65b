package app.survey;

import de.talvano.common.Stuff;

import java.util.Date;

/**
 * Shows the date when an entry was printed.
 */
public final class PrintDateColumn extends ColumnDefinition {

    /**
     * My table model, which holds the data.
     */
    private ListTableModel2 catalog;

    /**
     * Value returned by isVisible(); never changed.
     */
    private boolean hidden = false;

    /**
     * Constructs new complete column.
     */
    public PrintDateColumn(ListTableModel2 entries) {
        this(entries, false);
    }

    /**
     * Constructs new column; the flag is not used.
     */
    private PrintDateColumn(ListTableModel2 entries, boolean brief) {
        this.catalog = entries;
    }

    @Override
    public final String getTitle() {
        return "Druckdatum";
    }

    @Override
    protected final Class getColumnClass() {
        return String.class;
    }

    @Override
    public final boolean isVisible() {
        // hidden starts false and is never assigned, so this always returns false.
        return hidden;
    }

    @Override
    public final Object getValue(int row) {
        // Entries without comments count as not printed. The print date is read only for the
        // others.
        if (!this.catalog.getEntry(row).hasQuestionnaire()) {
            return "<nicht gedruckt>";
        }

        Date date = this.catalog.getEntry(row).getPaperPrintDate();
        // A printed entry with no stored date shows a placeholder instead of an empty cell.
        if (date != null) {
            return Stuff.formatDate(date);
        } else {
            return "<unbekannt>";
        }
    }

}
