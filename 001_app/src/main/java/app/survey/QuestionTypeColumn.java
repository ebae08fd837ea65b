/*
 * Provides a String column titled "Fragetyp", 60 pixels wide, that shows each question's
 * description.
 */
package app.survey;

final class QuestionTypeColumn extends ColumnDefinition
{
	private ListTableModel questions;


	@Override
	public final int getPreferredWidth()
	{
		return 60;
	}

	@Override
	public final String getTitle()
	{
		return "Fragetyp";
	}

	@Override
	protected final Class getColumnClass()
	{
		return String.class;
	}


	@Override
	public final Object getValue(int i)
	{
		AbstractQuestion question;
		// Row i of the list model is read as an AbstractQuestion, and its description is the cell
		// value.
		return (question = questions.getRow(i)).getDescription();
	}

	QuestionTypeColumn(ListTableModel questions)
	{
		super();
		this.questions = questions;
	}
}
