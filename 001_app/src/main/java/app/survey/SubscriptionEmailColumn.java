/*
 * Table column that shows each subscription's e-mail address, read from the AbosTableModel it was
 * built with.
 */
package app.survey;

/**
 * E-Mail-Adresse eines Abos.
 */
final class SubscriptionEmailColumn extends ColumnDefinition {

    private AbosTableModel model;

    SubscriptionEmailColumn(AbosTableModel model) {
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
        // The row index goes straight to the model, and this returns that item's email field.
        return model.getItem(row).email;
    }
}
