/*
 * Defines the editable e-mail column of a person table. Values are read from and written to the
 * person at a row of the PersonTableModel.
 */
package app.survey;

import de.talvano.common.Stuff;

/**
 * The e-mail column of the person table.
 * <p />
 * The cell values are strings.
 */
final class PersonEmailColumn extends ColumnDefinition {
    private PersonTableModel dataSource;

    @Override
    public final String getTitle() {
        return "E-Mail";
    }

    @Override
    public final boolean isEditable() {
        return true;
    }

    @Override
    protected final Class getColumnClass() {
        return String.class;
    }

    @Override
    public final int getPreferredWidth() {
        return 120;
    }

    @Override
    public final int getMaxWidth() {
        return 100;
    }

    /**
     * Returns an error text for a null value. A blank string or an address accepted by
     * Stuff.isValidEmail returns null.
     */
    @Override
    public final String formatValue(int row, Object value) {
        String email = (String) value;
        if (!(email != null && (email.trim().isEmpty() || Stuff.isValidEmail(email)))) {
            return "Die E-Mail-Adresse ist ungültig.";
        }

        return null;
    }

    @Override
    public final void applyValue(Object value, int row) {
        String newEmail = (String) value;
        // The address is trimmed before it is stored, so surrounding spaces are never saved.
        dataSource.getPerson(row).setEmail(newEmail.trim());
    }

    @Override
    public final Object getValue(int row) {
        return dataSource.getPerson(row).getEmail();
    }

    private PersonEmailColumn(PersonTableModel pendingPersonModel, byte unused) {
        this.dataSource = pendingPersonModel;
    }

    PersonEmailColumn(PersonTableModel pendingPersonModel) {
        this(pendingPersonModel, (byte) 0);
    }
}
