package app.survey;

/**
 * Spalte Name eines Gewinns.
 */
final class NameColumn3 extends ColumnDefinition {

    private PrizeTableModel prizes;

    NameColumn3(PrizeTableModel prizes) {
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
        return prizes.getItem(index).getName();
    }
}
