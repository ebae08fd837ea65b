/*
 * Row indexes given to getValue and applyValue go straight to PersonTableModel.getPerson, so they
 * must be the model's row indexes. applyValue casts the edited value to String, so any other type
 * fails with ClassCastException.
 */
package app.survey;

/**
 * Hidden, editable text column that exposes each person's LSF_ID attribute by row index.
 */
public final class LsfIdColumn extends ColumnDefinition {
    private PersonTableModel catalog;

    public LsfIdColumn(PersonTableModel model) {
        catalog = model;
    }

    @Override
    public final String getTitle() {
        return "LSF Id";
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
    protected final Class getColumnClass() {
        return String.class;
    }

    @Override
    public final void applyValue(Object obj, int index) {
        catalog.getPerson(index).setAttribute(IdSystem.LSF_ID, (String) obj);
    }

    @Override
    public final Object getValue(int i) {
        return catalog.getPerson(i).getAttribute(IdSystem.LSF_ID);
    }
}
