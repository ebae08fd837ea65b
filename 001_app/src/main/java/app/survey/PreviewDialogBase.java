package app.survey;

import javax.swing.JDialog;

/**
 * Settings panel for printing generic questionnaires: no participants, no cover sheets, with a
 * copy count.
 */
public abstract class PreviewDialogBase extends SheetSettingsPanel
{
	protected PreviewDialogBase(JDialog parent, ImportMode mode, boolean fileChoosable)
	{
		super(parent, mode, null, fileChoosable);
	}

	@Override
	protected boolean isCoverSheetMode()
	{
		return false;
	}

	@Override
	protected boolean isGeneric()
	{
		return true;
	}

	@Override
	protected boolean hasParticipants()
	{
		return false;
	}

	@Override
	protected boolean supportsCopyCount()
	{
		return true;
	}
}
