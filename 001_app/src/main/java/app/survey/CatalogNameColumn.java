package app.survey;

final class CatalogNameColumn extends ColumnDefinition
{
	/**
	 * Das anzuzeigende Model
	 */
	private FragenKatalogTableModel table;

	/**
	 * Erstellt die Spaltendefinition
	 * 
	 * @param param_model
	 *            das anzuzeigende Model
	 */
	CatalogNameColumn(FragenKatalogTableModel param_model) {
		super();
		table = param_model;
	}

	/**
	 * Liefert den Namen der Spalte
	 * 
	 * @return "Name"
	 */
	@Override
	public final String getTitle() {
		return "Name";
	}

	/**
	 * Liefert, ob eine Zelle der Spalte veraendert werden kann
	 * 
	 * @param row
	 *            Die Zeile, die zu betrachten ist
	 * @return <code>true</code>: Die Zelle kann veraendert werden
	 */
	@Override
	public final boolean isCellEditable(int row)
	{
		// BY_EVAL makes a row editable only when checkEditable returns null, meaning no objection,
		// for the open evaluation. An unknown mode throws.
		switch (table.visibility)
		{
		case BY_EVAL:
			if ((table.getRow(row)).checkEditable(MainFrame.requireOpenEvaluation()) == null) { return true; }
			return false;
		case ALWAYS:
			return true;
		case NEVER:
			return false;
		default:
			throw new IllegalArgumentException("unknown editable mode");
		}
	}

	/**
	 * Liefert den Objekttypen dieser Spalte
	 * 
	 * @return String
	 */
	@Override
	protected final Class getColumnClass() {
		return String.class;
	}

	/**
	 * Liefert die bevorzugte Breite der Spalte
	 * 
	 * @return 100
	 */
	@Override
	public final int getPreferredWidth() {
		return 100;
	}

	/**
	 * Liefert die maximale Breite der Spalte
	 * 
	 * @return 60
	 */
	@Override
	public final int getMaxWidth() {
		return 60;
	}

	/**
	 * Setzt den Namen des Katalogs der Zeile
	 * 
	 * @param contentObject
	 *            Der neue Name
	 */
	@Override
	public final void applyValue(Object contentObject, int row)
	{
		// The value is cast to String, matching getColumnClass.
		table.getRow(row).setName((String) contentObject);
	}

	/**
	 * Liefert den Wert der Spalte fuer die uebergebene Zeile
	 * 
	 * @param row
	 *            Index der Zeile, die betrachtet werden soll
	 * @return Name des Katalogs
	 */
	@Override
	public final Object getValue(int row) {
		return table.getRow(row).getName();
	}
}
