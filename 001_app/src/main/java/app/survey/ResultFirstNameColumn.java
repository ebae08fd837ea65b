/*
 * Editable table column that shows and sets the first name of the lecturer of each row's result in
 * the table model.
 */
package app.survey;

final class ResultFirstNameColumn
	extends ColumnDefinition
{
	private KlausResultTableModel participant;

	
	ResultFirstNameColumn(KlausResultTableModel pr)
	{
		participant = pr;
	}
	
	
	@Override
	public final String getTitle()
	{
		return Messages.getMessage("participantstable.tc.first.name");				
	}

	
	@Override
	protected final Class getColumnClass()
	{
		return String.class;
	}

	
	@Override
	public final boolean isEditable()
	{
		return true;
	}


	@Override
	public final void applyValue(Object value, int row)
	{
		String name = (String) value;
		
		// A null value is ignored; any other string, even empty, is stored and saved with
		// finish().
		if (name != null)
		{
			Person p = participant.getResult(row).getLecturer();
			p.setVorname(name);			
			p.finish();
		}
	}


	@Override
	public final Object getValue(int row)
	{
		return participant.getResult(row).getLecturer().getVorname();
	}

}
