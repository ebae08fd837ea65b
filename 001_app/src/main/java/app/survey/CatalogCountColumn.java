/*
 * Defines a hidden Integer table column whose value for a row is the number of catalogs held by
 * that row's entry.
 */
package app.survey;

public final class CatalogCountColumn extends ColumnDefinition
{
	private ListTableModel2 catalogs;

	public CatalogCountColumn(ListTableModel2 catalogs)
	{
		this.catalogs = catalogs;
	}

	public final String getTitle()
	{
		return "Anzahl Fragenkataloge";
	}

	protected final Class getColumnClass()
	{
		return Integer.class;
	}

	public final boolean isVisible()
	{
		return false;
	}

	public final Object getValue(int row)
	{
		// The entry for the row must not be null; the int size is autoboxed to match the declared
		// Integer column class.
		return catalogs.getEntry(row).getAllCatalogs().size();
	}

}
