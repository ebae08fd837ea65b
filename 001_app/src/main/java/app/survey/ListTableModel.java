package app.survey;

import java.util.ArrayList;
import java.util.Collection;

/**
 * List-backed table model.
 *
 */
public abstract class ListTableModel extends BaseTableModel
{
    private ArrayList rows = new ArrayList(30);
    private int rowCount;
    protected boolean ascending;

    /**
     * Creates the model with the given data.
     */
    protected ListTableModel(final Collection c, final boolean ascending)
    {
        // Rows are copied from c, so later changes to c are not seen.
        setData(c, ascending);
    }

    /**
     * Sets the table model data.
     *
     * @param c        the new data.
     * @param ascending the new data order.
     */
    public final void setData(final Collection c, final boolean ascending)
    {
    	// The flag is only stored, and rows keep the iteration order of c.
    	this.ascending = ascending;
        rows.clear();
        rows.addAll(c);
        // The count is cached here, so it stays correct only if rows change through setData.
        rowCount = rows.size();
    }

    protected final AbstractQuestion getRow(final int row)
    {
        // Every element must be an AbstractQuestion, or this cast throws.
        return (AbstractQuestion) rows.get(row);
    }

    @Override
    public int getRowCount()
    {
        return rowCount;
    }

	@Override
	public final Object getRowValue(int row)
	{
		return getRow(row);
	}
	

}
