package app.survey;

import javax.swing.JDialog;

/**
 * Settings panel for printing the questionnaires of one course: with participants and a copy
 * count.
 */
public abstract class PrintDialogBase extends SheetSettingsPanel
{
	protected PrintDialogBase(JDialog parent, ImportMode mode, Evaluation course, boolean fileChoosable)
	{
		super(parent, mode, course, fileChoosable);
	}

	@Override
	protected boolean isCoverSheetMode()
	{
		return false;
	}

	@Override
	protected boolean isGeneric()
	{
		return false;
	}

	@Override
	protected boolean hasParticipants()
	{
		return true;
	}

	@Override
	protected boolean supportsCopyCount()
	{
		return true;
	}
}
