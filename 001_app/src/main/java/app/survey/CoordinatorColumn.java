/*
 * Boolean table column titled "Koordinator". Each row's value is whether that SupervisorTableModel
 * row has an admin subject, read from the model on every call without caching.
 */
package app.survey;

final class CoordinatorColumn extends ColumnDefinition {
    /**
     * Zugriff auf Daten
     */
    private SupervisorTableModel entries;

    CoordinatorColumn(SupervisorTableModel viewModel) {
        this.entries = viewModel;
    }


    @Override
    public final String getTitle() {
        return "Koordinator";
    }


    @Override
    protected final Class getColumnClass() {
        return Boolean.class;
    }


    @Override
    public final Object getValue(int num) {
        final int row = num;
        final CoordinatorColumn columnDefinition = this;

        return columnDefinition.entries.getRow(row).hasAdminSubject();
    }
}
