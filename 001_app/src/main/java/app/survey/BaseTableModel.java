package app.survey;

import java.awt.Color;

public abstract class BaseTableModel
        extends ColumnTableModel {
    public static final ColorFontCellRenderer grayStyle;

    protected BaseTableModel() {
    }

    protected BaseTableModel(boolean editable) {
        super(editable);
    }

    @Override
    protected final String getTableIdentifier() {
        // The column layout is kept in AppPreferences under the key from columnStore; saveColumns
        // below writes under the same key.
        return AppPreferences.getProperty(columnStore.getKey());
    }

    @Override
    protected final void saveColumns(String columns) {
        AppPreferences.setProperty(columnStore.getKey(), columns);
    }

    /**
     * Names are matched with Messages.equalsLocalized rather than equals. The first match wins,
     * and -1 means no column has that name.
     */
    @Override
    public int findColumn(final String columnName) {
        for (int k = 0; k < getColumnCount(); k++) {
            if (Messages.equalsLocalized(columnName, getColumnName(k))) {
                return k;
            }
        }

        return -1;
    }

    @Override
    protected final void onCellChanged(final Object contents) {
        // Only StepListener contents are finished; null and other values are ignored.
        if (contents != null && contents instanceof StepListener) {
            ((StepListener) contents).finish();
        }
    }

    public IndexedValueStore getEditor() {
        return null;
    }

    /**
     * The total row shown below the rows, or null when the table has none.
     */
    public Object getTotalRow() {
        return null;
    }

    static {
        grayStyle =
                new ColorFontCellRenderer(Color.GRAY, GuiConstants.smallItalicFont);
    }
}
