/*
 * Presents the columns of a BaseColumnModel as rows of one editable table column, so row i shows
 * and edits the title of model column i.
 */
package app.survey;

/**
 * Spaltendefinition für Überschriften.
 * 
 */
public final class HeadingColumn extends ColumnDefinition {
    
    /**
     * Datenmodell dieser Spalte.
     * 
     * @link aggregationByValue
     */
    
    private BaseColumnModel model;
    
    /**
     * Ctor.
     * 
     * @param model Datenmodell dieser Spalte.
     */
    protected HeadingColumn(final BaseColumnModel model) {
        this.model = model;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String getTitle() {
        return "\u00dcberschrift";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final Class getColumnClass() {
        return String.class;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final Object getValue(final int rowIndex) {
        // The row index doubles as a column index into the model, so row 0 reads the title of the
        // model's first column.
        return model.getColumn(rowIndex).getTitle();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void applyValue(final Object value, final int rowIndex) {
        // Edits are written straight into the model column's title, and the cast expects the
        // editor to deliver a String.
        model.getColumn(rowIndex).setTitle(
                (String) value);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean isEditable() {
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int getMaxWidth() {
        return 50;
    }
}
