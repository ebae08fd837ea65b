/*
 * A String table column that shows, for each row of the DbParamsTableModel, the parameter name
 * that MessageBundle gives for the row's key.
 */
package app.survey;

/**
 * Name of each parameter; the key where the parameter has no name.
 */
final class DbParamNameColumn extends ColumnDefinition {
    private DbParamsTableModel model;

    DbParamNameColumn(DbParamsTableModel model) {
        this.model = model;
    }

    @Override
    public final String getTitle() {
        return "Name";
    }

    @Override
    protected final Class getColumnClass() {
        return String.class;
    }

    @Override
    public final Object getValue(int row) {
        String key = this.model.getRowValue(row).getKey();
        String name = MessageBundle.getParamName(key);
        // When getParamName returns null, the key itself is shown instead.
        return name == null ? key : name;
    }
}
