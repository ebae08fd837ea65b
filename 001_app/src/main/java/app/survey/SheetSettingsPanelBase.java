/*
 * Fixes the sheet settings panel to non-generic, non-cover-sheet mode with participants and copy
 * counts; subclasses can override only the last two answers.
 */
package app.survey;

import javax.swing.JDialog;

public abstract class SheetSettingsPanelBase extends SheetSettingsPanel
{
  protected SheetSettingsPanelBase(final JDialog owner, ImportMode styleId,
      Object model, boolean allowEditTemplate)
  {
    super(owner, styleId, model, allowEditTemplate);
  }

  protected boolean hasParticipants()
  {
    return true;
  }

  protected final boolean isGeneric()
  {
    return false;
  }

  protected final boolean isCoverSheetMode()
  {
    return false;
  }

  protected boolean supportsCopyCount()
  {
    return true;
  }

}
