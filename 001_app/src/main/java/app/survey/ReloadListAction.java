package app.survey;

import java.util.List;

/**
 * Eine Aktion, die die Liste der Auswertungen neu lädt.
 */
final class ReloadListAction extends EmptyListenerAdapter
{
  private SheetSettingsPanel owner;

  ReloadListAction(SheetSettingsPanel owner)
  {
    this.owner = owner;
  }

  public final void perform()
  {
    List groups = Evaluation.findAllFiltered();
    // Cleared first, so the combo holds exactly the current filtered evaluations.
    this.owner.genericQuestionnaireCombo.clearItems();
    this.owner.genericQuestionnaireCombo.addItems(groups, true);
  }
}
