/*
 * A table column titled E-Mail that reads each row's e-mail address from the supervisor table
 * model by row index, reports String values and declares itself editable.
 */
package app.survey;

/**
 * E-Mail-Adresse eines Betreuers.
 */
final class SupervisorEmailColumn extends ColumnDefinition {

    private SupervisorTableModel model;

    SupervisorEmailColumn(SupervisorTableModel model) {
        this.model = model;
    }

    @Override
    public final String getTitle() {
        return "E-Mail";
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
        return model.getRow(row).getEmail();
    }
}
