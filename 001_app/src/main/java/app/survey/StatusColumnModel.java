package app.survey;

/**
 * Status column for a question catalogue table that shows one of two German labels, depending on
 * whether the row's isOpinion() is true.
 */
final class StatusColumnModel extends ColumnDefinition
{
	private FragenKatalogTableModel source;
	
	StatusColumnModel(FragenKatalogTableModel source)
	{
		this.source = source;
	}
	
	@Override
	public final String getTitle()
	{
		return "Status";
	}

	@Override
	protected final Class getColumnClass()
	{
		return String.class;
	}

	@Override
	public final Object getValue(int rowIndex)
	{
		return this.source.getRow(rowIndex).isOpinion() ? "Veröffentlicht" : "Zurückgezogen";
	}

}
