/*
 * Holds a list of Indicator rows for a table with a single UserIdColumn. setData swaps the list
 * and the read-only flag together and then notifies the table, getRowCount treats a null list as
 * empty, and getRowValue hands out rows through getUser.
 */
package app.survey;

import java.util.List;
import java.util.Vector;

/**
 * Table of the indicators of a catalog with their user IDs (the indicators' descriptions).
 */
final class UserIdTableModel extends BaseTableModel {

    private List items;

    boolean readOnly;

    UserIdTableModel(Vector items, boolean editable) {
        setData(items, editable);
    }

    final void setData(List items, boolean editable) {
        this.items = items;
        this.readOnly = !editable;
        fireTableDataChanged();
    }

    final Indicator getUser(int row) {
        // Each row must be an Indicator, or the cast throws ClassCastException.
        return (Indicator) items.get(row);
    }

    @Override
    protected final String getStorageKey() {
        return "TableModelUserIds";
    }

    @Override
    public final ColumnDefinition[] getDefaultColumns() {
        return new ColumnDefinition[] { new UserIdColumn(this) };
    }

    @Override
    public final Object getRowValue(int row) {
        return getUser(row);
    }

    @Override
    public final int getRowCount() {
        return items == null ? 0 : items.size();
    }
}
