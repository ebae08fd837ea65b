package app.survey;

public final class GridCell
{
	
	int row;

	int column;

	public GridCell(ScanStore param_owner, int param_row, int param_column)
	{
		this.row = param_row;
		this.column = param_column;
	}


	/**
	 * Hashcode aus Zeile und Spalte
	 * 
	 * @return siehe Beschreibung
	 */
	@Override
	public final int hashCode()
	{
		int a;
		// Row times 29 plus column. The cells (1,0) and (0,29) both give 29, and equals still
		// tells them apart.
		return a = row * 29 + column;
	}

	/**
	 * Gleichheit tritt genau dann ein, wenn beide Elemente die gleiche Zeile und Spalte haben.
	 * 
	 * @param other
	 *            Ein Objekt
	 * @return siehe Beschreibung
	 */
	@Override
	public final boolean equals(Object other)
	{
		if (this == other) { return true; }
		if (other == null || getClass() != other.getClass()) { return false; }

		final GridCell cell = (GridCell) other;

		if (column != cell.column) { return false; }
		if (row != cell.row) { return false; }

		return true;
	}
}
