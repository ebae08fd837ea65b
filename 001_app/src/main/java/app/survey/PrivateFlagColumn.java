/*
 * Boolean table column that reads and writes the private flag of the model's entry at a given row.
 * It renders as HTML, is 40 wide and is hidden by default.
 */
package app.survey;

/**
 * Tabellenspalte für das Privat-Flag.
 */


public final class PrivateFlagColumn extends ColumnDefinition
{

	private ListTableModel2 model;


	public PrivateFlagColumn (ListTableModel2 model)
	{
		this.model = model;
	}

	public final String getTitle ()
	{
		return "Privat";
	}

	/**
	 * The column is editable whenever the model's editable2 flag is false.
	 */
	public final boolean isEditable ()
	{
		PrivateFlagColumn _this = this;
		if (!_this.model.editable2)
		{
			return true;
		}
		return false;
	}

	public final boolean isHtml ()
	{
		return true;
	}

	protected final Class getColumnClass ()
	{
		return Boolean.class;
	}

	public final int getPreferredWidth ()
	{
		return 40;
	}

	public final boolean isVisible ()
	{
		return false;
	}

	public final void applyValue (Object value, int row)
	{
		Boolean nval = (Boolean) value;
		int index = row;
		Boolean value1 = nval;
		PrivateFlagColumn column1 = this;

		// value must be a non-null Boolean, since it is unboxed before being written to the entry
		// at row.
		column1.model.getEntry (index).setPrivate (value1.booleanValue ());
	}

	public final Object getValue (int row)
	{
		PrivateFlagColumn _this = this;

		return _this.model.getEntry (row).getPrivate ();
	}
}
