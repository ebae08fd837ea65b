/*
 * Shows whether a person's results may be published, as a Boolean column that the user can edit.
 * Both reading and writing look up the row's person through the PersonTableModel.
 */
package app.survey;

/**
 * Whether the results of a person may be published; can be changed in the table.
 */
final class PublicResultColumn extends ColumnDefinition {

    private PersonTableModel model;

    PublicResultColumn(PersonTableModel model) {
        this.model = model;
    }

    @Override
    public final String getTitle() {
        return "Ergebnisse \u00f6ffentlich";
    }

    @Override
    protected final Class getColumnClass() {
        return Boolean.class;
    }

    @Override
    public final int getPreferredWidth() {
        return 40;
    }

    @Override
    public final boolean isEditable() {
        return true;
    }

    @Override
    public final void applyValue(Object value, int rowIndex) {
        // The edited value is cast to Boolean, which matches getColumnClass. The flag is set
        // first, and person.finish() is called after it.
        Person person = model.getPerson(rowIndex);
        person.setResultsPublic(((Boolean) value).booleanValue());
        person.finish();
    }

    @Override
    public final Object getValue(int rowIndex) {
        return model.getPerson(rowIndex).getResultsPublic();
    }
}
