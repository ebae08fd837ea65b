package app.survey;

/**
 * Spaltendefinition für die eingebauten Standardwerte.
 * 
 */
final class DefaultValueColumn extends ColumnDefinition {

    /**
     * Für welches FachParamTableModel diese Spalte verwendet wird.
     */
    private FachParamTableModel defaults;

    /**
     * Ctor.
     * 
     * @param defaults Für welches FachParamTableModel diese Spalte verwendet wird.
     */
    DefaultValueColumn(final FachParamTableModel defaults) {
        this.defaults = defaults;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String getTitle() {
        return "Eingebauter Standardwert";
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
        // The row index selects the name in fachNames, so table rows must line up with that array.
        return MessageBundle.getValue(defaults.fachNames[rowIndex], null);
    }
}
