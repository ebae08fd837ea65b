package app.survey;

import java.util.List;

import javax.swing.JDialog;

/**
 * Settings panel for printing course questionnaires (not generic ones, no cover sheets): with
 * participants and a copy count.
 */
public abstract class OptionsDialogBase extends SheetSettingsPanel
{
	protected OptionsDialogBase(JDialog parent, ImportMode mode, List questionnaires, boolean fileChoosable)
	{
		super(parent, mode, questionnaires, fileChoosable);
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
