/*
 * Supplies the editable description column of the prize table, taking each cell from the prize at
 * that index of the model.
 */
package app.survey;

/**
 * Spalte Beschreibung eines Gewinns.
 */
final class PrizeDescriptionColumn extends ColumnDefinition {

    private PrizeTableModel prizes;

    PrizeDescriptionColumn(PrizeTableModel prizes) {
        this.prizes = prizes;
    }

    @Override
    public final String getTitle() {
        return "Beschreibung";
    }

    @Override
    protected final Class getColumnClass() {
        return String.class;
    }

    @Override
    public final boolean isEditable() {
        return true;
    }

    @Override
    public final Object getValue(int index) {
        // getData() loads the prize's fields first if needed, so the description comes from its
        // loaded record.
        return prizes.getItem(index).getData().subtitle;
    }
}
