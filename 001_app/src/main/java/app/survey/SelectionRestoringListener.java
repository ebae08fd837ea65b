package app.survey;

/**
 * Callback, das nach dem Weiterleiten die Tabellen-Auswahl des Controllers
 * wiederherstellt.
 */
final class SelectionRestoringListener implements Task3
{
	/**
	 * Konstruktor.
	 */
	SelectionRestoringListener (TableSelectionController owner)
	{
		this.owner = owner;
	}

	@Override
	public final void execute ()
	{
		// Markierung merken
		int iRowToSelect;
		// Remembers the selected index before the delegate runs and reselects it afterwards. -1
		// means nothing is restored.
		iRowToSelect = -1;
		if (owner.current != null)
			iRowToSelect = owner.current.table.getSelectedRow ();

		// Benachrichtigen
		delegate.execute ();

		// Ggf. Markierung wiederherstellen
		if (iRowToSelect != -1)
			owner.current.table.getSelectionModel ().setSelectionInterval (
					iRowToSelect, iRowToSelect);
	}

	/**
	 * Must be set before execute is called.
	 */
	Task3 delegate;
	private TableSelectionController owner;
}
