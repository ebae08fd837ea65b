/*
 * A string column of a result table that is hidden by default, 60 pixels wide, with a localized
 * title.
 */
package app.survey;

/**
 * Eine Spalte, die den jeweiligen Fragebogencode ausgibt.
 */
final class QuestionnaireIdColumn2 extends ColumnDefinition
{

	QuestionnaireIdColumn2 (KlausResultTableModel model)
	{
		this.model = model;
	}

	@Override
	public final String getTitle ()
	{
		return Messages.getMessage ("participantstable.tc.questionnaireid", new Object[0]);
	}

	@Override
	protected final Class getColumnClass ()
	{
		return String.class;
	}

	@Override
	public final int getPreferredWidth ()
	{
		return 60;
	}

	@Override
	public final boolean isVisible ()
	{
		return false;
	}

	@Override
	public final Object getValue (int row)
	{
		// If the evaluation has a questionnaire, its page count is shown as text, so 3 pages gives
		// "3". Otherwise the column shows the localized no-scans message.
		Evaluation e = model.getResult (row);
		if (e.hasQuestionnaire ()) return e.getPageCount () + "";
		return Messages.getMessage ("klausresult.tc.scans.none", new Object[0]);
	}

	private KlausResultTableModel model;
}
