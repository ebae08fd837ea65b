package app.survey;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Eine Spalte einer Tabelle.
 */
public abstract class ColumnDefinition
{
     /**
      * @param rowIndex der Zeilen-Index
      * @return den dahinterstehenden Wert
      */
    protected abstract Object getValue(int rowIndex);

    /**
     * @return der Name der Spalte
     */
    public abstract String getTitle();

    /**
     * @param value new value
     * @param rowIndex row index
     */
    protected final void setValue(Object value, int rowIndex)
    {
        // All writes go through this final method, so an editable column overrides applyValue
        // rather than setValue.
        applyValue(value, rowIndex);
    }

    /**
     * The default rejects every write with UnsupportedOperationException, so any column that
     * accepts edits must override this.
     */
    protected void applyValue(Object value, int rowIndex)
    {
        throw new UnsupportedOperationException();
    }

    public boolean isEditable()
    {
        return false;
    }

    /**
     * @param rowIndex row index
     *
     * @return ob die Zelle in einer bestimmten Zeile edierbar ist
     */
    protected boolean isCellEditable(int rowIndex)
    {
        return isEditable();
    }

    /**
     * @return ob es sich um HTML handelt
     */
    protected boolean isHtml()
    {
        return false;
    }

    /**
     * @return gibt Klasse der Spalte zurück
     */
    protected abstract Class getColumnClass();

    /**
     * @return bevorzugte Spaltenbreite
     */
    protected int getPreferredWidth()
    {
        return 100;
    }

    /**
     * @return maximale Spaltenbreite
     */
    protected int getMaxWidth()
    {
        return -1;
    }

    /**
     * @return ob die Spalte angezeigt werden soll
     */
    protected boolean isVisible()
    {
        return true;
    }

    /**
     * @return maximaler height Wert
     */
    protected int getMaxHeight()
    {
        return 500;
    }

    /**
     * @param rowIndex row index
     * @param value value at row and column
     *
     * @return den String
     */
    public String formatValue(int rowIndex, Object value)
    {
        // Returns null by default, so callers must handle a null text.
        return null;
    }

    /**
     * @param rowIndex row index
     * @return cell renderer for row and column
     */
    public TableCellRenderer getRenderer(int rowIndex)
    {
        // Returns null by default, so callers must handle a missing renderer.
        return null;
    }

    public TableCellEditor getEditor(int rowIndex)
    {
        return null;
    }

    public boolean isSearchable()
    {
        return true;
    }

    /**
     * @param searchText string to search for
     */
    public boolean acceptsValue(Object searchText)
    {
        return true;
    }

    /**
     * Two columns are equal when their titles match under MessageBundle's loose localized
     * comparison, whatever their subclass or data.
     */
    @Override
    public boolean equals(final Object o)
    {
        if (o == null)
        {
            return false;
        }
        if (!(o instanceof ColumnDefinition))
        {
            return false;
        }

        final ColumnDefinition other = (ColumnDefinition) o;

        return Messages.equalsLocalizedLoose(getTitle(), other.getTitle());
    }
}
