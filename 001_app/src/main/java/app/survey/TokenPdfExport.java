/*
 * Provides a save-file step. When asked for its task it writes the selected file into the
 * settings, which must be ExportSettings or the cast fails. The remaining overrides return fixed
 * strings and the save mode.
 */
package app.survey;

public final class TokenPdfExport extends ChooseFileStep
{


	@Override
	public final ProgressTask getTask()
	{
		((ExportSettings) settings).file = getSelectedFile();

		return null;
	}

	@Override
	protected final FileDialogMode getChooserType()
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
