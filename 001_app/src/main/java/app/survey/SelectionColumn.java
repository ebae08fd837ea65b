/*
 * Provides an editable check column. A row shows as ticked when its row object is in the model's
 * selectedItems. Ticking or unticking adds or removes that object, so the selection follows the
 * object rather than the row index.
 */
package app.survey;

/**
 * Check column that shows and changes whether a row is chosen.
 */
public final class SelectionColumn extends ColumnDefinition
{
	private VaWithDozChooserModel model;

	public SelectionColumn(VaWithDozChooserModel model)
	{
		this.model = model;
	}

	@Override
	public final String getTitle()
	{
		return "Auswahl";
	}

	@Override
	protected final Class getColumnClass()
	{
		return Boolean.class;
	}

	@Override
	protected final int getPreferredWidth()
	{
		return 40;
	}

	@Override
	protected final boolean isCellEditable(int rowIndex)
	{
		return true;
	}

	@Override
	protected final Object getValue(int row)
	{
		return Boolean.valueOf(model.selectedItems.contains(model.getRowAt(row)));
	}

	@Override
	protected final void applyValue(Object value, int row)
	{
		// Any value other than Boolean.TRUE, null included, counts as unticking.
		if (Boolean.TRUE.equals(value))
		{
			model.selectedItems.add(model.getRowAt(row));
		}
		else
		{
			model.selectedItems.remove(model.getRowAt(row));
		}
	}
}
