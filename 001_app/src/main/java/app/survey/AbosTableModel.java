package app.survey;

import java.util.ArrayList;

/**
 * Tabellenmodell für Abos.
 */
final class AbosTableModel extends BaseTableModel
{
	/** Die Einträge. */
	ArrayList items;

	@Override
	protected final String getStorageKey ()
	{
		return "TableModelAbos";
	}

	/** {@inheritDoc} */
	@Override
	public final ColumnDefinition[] getDefaultColumns ()
	{
		// Built on the first call and cached, so every later call returns the same column objects.
		if (defaultColumns == null)
			defaultColumns = new ColumnDefinition[] {new AboCourseNumberColumn(this),
					new AboCourseNameColumn(this), new SubscriptionEmailColumn(this),
					new LastRawIdColumn(this)};
		return defaultColumns;
	}

	private ColumnDefinition[] defaultColumns;

	/**
	 * Liefert einen Eintrag aus der Liste.
	 * 
	 * @param i
	 *            Der Index des Eintrags.
	 * @return Der Eintrag.
	 */
	final ParticipantEntry getItem (int i)
	{
		return (ParticipantEntry) items.get (i);
	}

	@Override
	public final int getRowCount ()
	{
		// A null list counts as empty, so the table shows no rows until items is set.
		return items == null ? 0 : items.size ();
	}

	@Override
	public final Object getRowValue (int i)
	{
		return (ParticipantEntry) items.get (i);
	}
}
