package app.survey;

public final class TokenPdfExport extends ExportFileChooser
{


	/**
	 * Stores the chosen path into target, which must be an ExportSettings, and returns no task.
	 */
	@Override
	public final ProgressTask getChooserType()
	{
		((ExportSettings) target).file = getChosenPath();

		return null;
	}

	@Override
	protected final FileDialogMode getDialogMode()
	{
		return FileDialogMode.SAVE_FILE;
	}

	@Override
	protected final String getStartDirectory()
	{
		return "tokens.pdf.filename";
	}

	@Override
	protected final String getDefaultFileName()
	{
		return "Tokens";
	}

	@Override
	protected final String getDialogTitle()
	{
		return "pdf";
	}
}
