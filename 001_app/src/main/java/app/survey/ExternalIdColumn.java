/*
 * Hidden, editable String column holding each person's external ID in a PersonTableModel. getValue
 * and applyValue read and write the extid of the row's person. formatValue returns a message when
 * the ID already belongs to another person.
 */
package app.survey;

final class ExternalIdColumn extends ColumnDefinition {
    /**
     * Zugriff auf Daten
     */
    private PersonTableModel entries;

    ExternalIdColumn(PersonTableModel viewModel) {
        this.entries = viewModel;
    }


    @Override
    public final String getTitle() {
        return "Externe ID";
    }


    @Override
    protected final Class getColumnClass() {
        return String.class;
    }


    @Override
    public final int getPreferredWidth() {
        return 80;
    }


    @Override
    public final boolean isVisible() {
        return false;
    }


    @Override
    public final boolean isEditable() {
        return true;
    }


    @Override
    public final String formatValue(int num, Object value) {
        final String extId = (String) value;
        final int row = num;
        final ExternalIdColumn columnDefinition = this;

        // A blank ID skips the lookup and yields null. Example: if the row's person has id 5 and
        // the entered "A1" belongs to person 7, the message is returned. If "A1" belongs to person
        // 5 itself, the result is null.
        if (extId.trim().length() != 0) {
            final Person person = Person.findByExtid(extId);
            if (person != null) {
                final Integer id2 = person.getId();
                if (!id2.equals(columnDefinition.entries.getPerson(row).getId())) {
                    return "Die externe ID " + extId + " ist bereits vergeben.";
                }
            }
        }
        return null;
    }

    @Override
    protected final void applyValue(Object value, int num) {
        final String extId = (String) value;
        final int row = num;
        final ExternalIdColumn columnDefinition = this;

        // Writes the ID without any duplicate check; a clash is only reported through formatValue.
        columnDefinition.entries.getPerson(row).setExtid(extId);
    }

    @Override
    public final Object getValue(int num) {
        final int row = num;
        final ExternalIdColumn columnDefinition = this;

        return columnDefinition.entries.getPerson(row).getExtid();
    }
}
