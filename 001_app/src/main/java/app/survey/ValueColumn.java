/*
 * Column titled Wert that shows the value of each ResultParam row of a DbParamsTableModel;
 * getValue and applyValue read and write the row's parameter object directly.
 */
package app.survey;

final class ValueColumn extends ColumnDefinition {
    private DbParamsTableModel model;

    ValueColumn(DbParamsTableModel model) {
        this.model = model;
    }

    @Override
    public final String getTitle() {
        return "Wert";
    }

    /**
     * Only STRING parameters can be edited in the cell; all other types are read-only here.
     */
    @Override
    public final boolean isCellEditable(int row) {
        ResultParam param = this.model.getRowValue(row);
        // The type is looked up in MessageBundle by the parameter's key.
        ParamType cat = MessageBundle.getType(param.getKey());
        return cat == ParamType.STRING;
    }

    @Override
    protected final Class getColumnClass() {
        return String.class;
    }

    @Override
    public final void applyValue(Object object, int row) {
        // The cast expects a String, and other input throws ClassCastException.
        this.model.getRowValue(row).setValue((String) object);
    }

    @Override
    public final Object getValue(int row) {
        return this.model.getRowValue(row).getValue();
    }
}
