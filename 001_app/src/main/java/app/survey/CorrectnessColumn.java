package app.survey;

/**
 * Column to display correctness.
 */



final class CorrectnessColumn extends ColumnDefinition
{


	private KlausResultEditorPanel owner;

	CorrectnessColumn (KlausResultEditorPanel owner)
	{
		this.owner = owner;
	}

	public final String getTitle ()
	{
		return "";
	}

	protected final Class getColumnClass ()
	{
		return String.class;
	}

	protected final int getMaxHeight ()
	{
		return 200;
	}

	protected final int getPreferredWidth ()
	{
		return 200;
	}

	/**
	 * row indexes owner.options. Rows whose option isCorrectAnswer accepts get the localized "correct"
	 * text. All others get an empty string.
	 */
	protected final Object getValue (int row)
	{
		CorrectnessColumn _this = this;

		if (_this.owner.isCorrectAnswer ((String) _this.owner.options.get (row)))
		{
			String correct = Messages.getMessage ("generic.correct", new Object[0]);
			return correct;
		}
		return "";
	}
}
