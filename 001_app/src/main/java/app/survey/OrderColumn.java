/*
 * Editable Integer table column that reads and sets each category's order value through its
 * CategoryTableModel, using the row index to pick the category.
 */
package app.survey;

final class OrderColumn extends ColumnDefinition {
    private CategoryTableModel model;

    private OrderColumn(CategoryTableModel parent, byte marker) {
        model = parent;
    }

    @Override
    public final int getPreferredWidth() {
        return 10;
    }

    @Override
    public final String getTitle() {
        return "Reihenfolge";
    }

    @Override
    public final boolean isEditable() {
        return true;
    }

    @Override
    protected final Class getColumnClass() {
        return Integer.class;
    }

    @Override
    public final void applyValue(Object value, int row) {
        // value must be an Integer, matching getColumnClass, or the cast fails.
        model.getCategory(row).setOrder(((Integer) value).intValue());
    }

    @Override
    public final Object getValue(int row) {
        return model.getCategory(row).getOrder();
    }

    /**
     * Package-visible constructor that delegates to the private one.
     */
    OrderColumn(CategoryTableModel categoryTableModel) {
        this(categoryTableModel, (byte) 0);
    }
}
