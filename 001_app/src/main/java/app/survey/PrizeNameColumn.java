/*
 * Supplies the name column of the prize table from the prize at each model index.
 */
package app.survey;

/**
 * Spalte Name eines Gewinns.
 */
final class PrizeNameColumn extends ColumnDefinition {

    private PrizeTableModel prizes;

    PrizeNameColumn(PrizeTableModel prizes) {
        this.prizes = prizes;
    }

    @Override
    public final String getTitle() {
        return "Name";
    }

    @Override
    protected final Class getColumnClass() {
        return String.class;
    }

    @Override
    public final Object getValue(int index) {
        // getName() loads the prize's fields first if they are not loaded yet.
        return prizes.getItem(index).getName();
    }
}
