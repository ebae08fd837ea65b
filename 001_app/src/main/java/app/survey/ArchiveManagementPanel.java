/*
 * Shows the current faculty's archived evaluations in a read-only table and offers two operations
 * on them, deletion and restoring from the archive, each behind a confirmation text. getMainViews
 * holds the per-item dialogs and getActions holds the batch versions, whose ConfirmationMessage
 * wraps the delete validator in a BatchAction. Both lists and the table model are built on their
 * first call and then kept in fields. prepareReload runs the same archive query again and swaps
 * the rows into the existing model. There is no detail editing: createDetailProvider and getViews
 * return null, and loadItem and storeItem do nothing.
 */
package app.survey;

import java.util.ArrayList;
import java.util.List;

/**
 * Das Panel, mit dem Evaluationen im Archiv verwaltet werden: Sie können aus
 * dem Archiv geholt oder gelöscht werden.
 */
public final class ArchiveManagementPanel extends TableViewPanel
{
  /**
   * Per-item dialogs. Filled once on the first getMainViews call and returned unchanged after
   * that.
   */
  private List listItems;

  /**
   * Created only by getTableModel. prepareReload writes into it, so getTableModel has to run first
   * or the reload dereferences null.
   */
  private EvalsTableModel archiveTable;

  /**
   * Batch confirmations, cached the same way as listItems.
   */
  private List confirmItems;

  @Override
  public final AbstractModelEditor createDetailProvider()
  {
    return null;
  }

  @Override
  public final List getViews()
  {
    return null;
  }

  @Override
  final List getMainViews()
  {
    if (listItems == null)
    {
      // Capacity 2 matches the delete and unarchive entries added below.
      listItems = new ArrayList(2);

      // Single deletion is checked by an EvaluationDeleteValidator inside a SecurityQueryDialog
      // that shows the HTML warning and the title.
      SecurityQueryDialog message =
        new SecurityQueryDialog(new EvaluationDeleteValidator(),
                                "<html>Wollen Sie die Evaluation \"$$\" wirklich löschen?" +
                                "<br>Die zugehörigen Daten wie Veranstaltungen oder Fragenkataloge gehen dann unwiederbringlich verloren." +
                                "<br>Eine detaillierte Beschreibung der Konsequenzen finden Sie im Handbuch." +
                                "<br>Sind Sie sich sicher, dass Sie die Evaluation nun löschen wollen?</html>",
                                "Evaluation löschen");
      listItems.add(message);

      // This list passes true to UnarchiveEvaluationAction, while getActions passes false.
      listItems.add(new ConfirmationDialog(new UnarchiveEvaluationAction(true),
                                      "Evaluation \"$$\" aus dem Archiv holen?",
                                      "Bestätigen"));
    }

    return listItems;
  }

  @Override
  protected final List getActions()
  {
    if (confirmItems == null)
    {
      // Holds the same two operations as getMainViews, but the delete entry is a
      // ConfirmationMessage, which hands its validator to SecurityQueryDialog wrapped in a
      // BatchAction.
      confirmItems = new ArrayList();
      confirmItems.add
        (new ConfirmationMessage(new EvaluationDeleteValidator(),
                                 "<html>Wollen Sie folgende Evaluationen wirklich löschen?" +
                                 "<br>Die zugehörigen Daten wie Veranstaltungen oder Fragenkataloge gehen dann unwiederbringlich verloren." +
                                 "<br>Eine detaillierte Beschreibung der Konsequenzen finden Sie im Handbuch." +
                                 "<br>Sind Sie sich sicher, dass Sie die Evaluationen nun löschen wollen?</html>",
                                 "Evaluationen löschen"));

      confirmItems.add(new BatchConfirmationPanel(new UnarchiveEvaluationAction(false),
                                       "Folgende Evaluationen aus dem Archiv holen?",
                                       "Bestätigen"));
    }

    return confirmItems;
  }

  @Override
  public final BaseTableModel getTableModel()
  {
    if (archiveTable == null)
    {
      // Loads evaluations with archived set to true for the faculty current at this moment. A
      // later faculty switch has no effect on the rows until prepareReload runs.
      archiveTable =
        new EvalsTableModel(Evaluation2.findByArchivedAndFaculty(true, MainFrame.getCurrentFaculty()));
      // Cells are not editable, so archived entries change only through the delete and unarchive
      // actions.
      archiveTable.setEditable(false);
    }

    return archiveTable;
  }

  @Override
  protected final DataChangeListener getActionModel()
  {
    // Returns a new listener bound to this panel on every call.
    return new ArchiveManagementReloadListener(this);
  }

  @Override
  public final void prepareReload()
  {
    // Runs the same query as getTableModel and replaces the rows of the cached model.
    List evaluations = Evaluation2.findByArchivedAndFaculty(true, MainFrame.getCurrentFaculty());
    archiveTable.setRows(evaluations);
  }

  @Override
  protected final String getTitle()
  {
    return "Evaluationen im Archiv verwalten";
  }

  @Override
  public final String getViewName()
  {
    return "Evaluationen";
  }

  @Override
  public final String getSubtitle()
  {
    return "Evaluationen im Archiv verwalten";
  }

  /**
   * Does nothing, because this panel has no detail editor.
   */
  @Override
  public final void loadItem(Object item)
  {
  }

  @Override
  public final void storeItem(Object item)
  {
  }
}
