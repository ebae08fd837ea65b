package app.survey;

/**
 * Column whose value can also be written into a row object that is not yet in the table, as
 * AbstractColumnAdapter does for a new row.
 */
public abstract class ValueAccessor extends ColumnDefinition {

    /**
     * Writes the value into the row object.
     */
    public abstract void setValue(Object row, Object value);

    /**
     * The value a new row starts with.
     */
    public abstract Object getValue();

    /**
     * Whether the table may be sorted by this column; off unless a column says so.
     */
    public boolean isSortable() {
        return false;
    }
}
