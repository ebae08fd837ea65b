/*
 * Hidden string column, 60 wide, whose value for each row is read from the ListTableModel2 entry
 * at that row.
 */
package app.survey;

/**
 * Spalte mit der Bogen-ID.
 */
public final class SheetIdColumn extends ColumnDefinition
{
	@Override
    public final String getTitle()
	{
		return "Bogen-ID";
	}
	
	@Override
    protected final Class getColumnClass()
	{
		return String.class;
	}
	
	@Override
    public final boolean isVisible()
	{
		return false;
	}
	
	@Override
    public final int getPreferredWidth()
	{
		return 60;
	}
	
	public SheetIdColumn(ListTableModel2 table2)
	{
		sheets = table2;
	}
	
	@Override
    public final Object getValue(int rowIndex)
	{
		// An entry with a questionnaire shows its page count as text, for example "4"; any other
		// entry shows "n/a".
		if (sheets.getEntry(rowIndex).hasQuestionnaire())
		{
			return String.valueOf(sheets.getEntry(rowIndex).getPageCount());
		}
		else
		{
			return "n/a";
		}
	}
	
	private ListTableModel2	sheets;
}
