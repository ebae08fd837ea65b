/*
 * Provides a hidden Integer column 30 pixels wide that shows each person's ID.
 */
package app.survey;

final class IdColumn extends ColumnDefinition
{
	private PersonTableModel persons;


	@Override
	public final String getTitle()
	{
		return "ID";
	}

	@Override
	protected final Class getColumnClass()
	{
		return Integer.class;
	}


	@Override
	public final int getPreferredWidth()
	{
		return 30;
	}

	@Override
	public final boolean isVisible()
	{
		return false;
	}

	@Override
	public final Object getValue(int i)
	{
		// The index is a row of the person table model, and the ID is read from the person at that
		// row.
		return persons.getPerson(i).getId();
	}

	IdColumn(PersonTableModel persons)
	{
		super();
		this.persons = persons;
	}
}
