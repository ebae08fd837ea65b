/*
 * Supplies the phone number column of the supervisor table, taking each cell from the model's row
 * object at that index.
 */
package app.survey;

/**
 * Telefonnummer eines Betreuers.
 */
final class PhoneColumn extends ColumnDefinition {

    private SupervisorTableModel model;

    PhoneColumn(SupervisorTableModel model) {
        this.model = model;
    }

    @Override
    public final String getTitle() {
        return "Telefon";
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
    public final Object getValue(int row) {
        // The phone is read from the model's row at call time; the column keeps no copy of it.
        return model.getRow(row).getPhone();
    }
}
