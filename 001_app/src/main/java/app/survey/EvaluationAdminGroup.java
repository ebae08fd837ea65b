/*
 * Admin table of the open faculty's non-archived evaluations, with a detail form, a list of
 * per-evaluation actions and a batch archive action. The form, both action lists and the table
 * model are each built on their first request and then reused. loadItem and storeItem use the
 * form, so createDetailProvider must run before them. prepareReload uses the model, so
 * getTableModel must run before it. The evaluation that is currently open in the main frame is
 * shown read-only in the form.
 */
package app.survey;

import de.talvano.zensus.Initializer;

import java.util.ArrayList;
import java.util.List;

/**
 * Verwalten von Evaluationen
 */
public final class EvaluationAdminGroup extends TableViewPanel
{
  private List deleteActions;
  private List archiveActions;
  private EvalsTableModel treeModel;
  private EvaluationForm detailPanel;

  /**
   * Creates the form once and returns the same instance on every later call.
   */
  public final AbstractModelEditor createDetailProvider()
  {
    if (this.detailPanel == null) {
      this.detailPanel = new EvaluationForm();
    }
    return this.detailPanel;
  }

  public final List getViews()
  {
    return null;
  }

  /**
   * Builds the per-evaluation actions on the first call. Deleting tokens and deleting the
   * evaluation each ask first, and the evaluation-delete prompt names the evaluation at "$$".
   * Archiving uses ArchiveAction(true) after a confirmation. The token-export entry is added only
   * if its feature flag is on at that first call, because the cached list is not rebuilt when the
   * flag changes later.
   */
  final List getMainViews()
  {
    if (this.deleteActions == null)
    {
      this.deleteActions = new ArrayList();
      this.deleteActions.add(new ConfirmationDialog(new DeleteTokensAction(),
        "Sollen alle Tokens für die Evaluation gelöscht werden?",
        "Token löschen"));
      
      this.deleteActions.add(new DeleteCommentsPanel());
      this.deleteActions.add(new SecurityQueryDialog(new EvaluationDeleteValidator(),
        "<html>Wollen Sie die Evaluation \"$$\" wirklich löschen?<br>Die zugehörigen Daten wie Veranstaltungen oder Fragenkataloge gehen dann unwiederbringlich verloren.<br>Eine detaillierte Beschreibung der Konsequenzen finden Sie im Handbuch.<br>Sind Sie sich sicher, dass Sie die Evaluation nun löschen wollen?</html>",
        "Evaluation löschen"));
      
      this.deleteActions.add(new EndDateChangeDialog());
      this.deleteActions.add(new ConfirmationDialog(new ArchiveAction(true),
        "Evaluation $$ wirklich ins Archiv verschieben?\nSie taucht dann in dieser Liste nicht mehr auf.",
        "Bestätigen"));
      if (Initializer.isFeatureEnabled(FeatureFlag.EXPORT_USED_TOKENS)) {
        this.deleteActions.add(new TokenValidator());
      }
    }
    return this.deleteActions;
  }

  /**
   * One confirmation covers all selected evaluations; this batch form passes false to
   * ArchiveAction.
   */
  protected final List getActions()
  {
    if (this.archiveActions == null)
    {
      this.archiveActions = new ArrayList();
      this.archiveActions.add(new BatchConfirmationPanel(new ArchiveAction(false),
    		  "<html>Folgende Evaluationen wirklich ins Archiv verschieben?<br>Sie tauchen dann in dieser Liste nicht mehr auf.</html>",
        "Bestätigen"));
    }
    return this.archiveActions;
  }

  public final BaseTableModel getTableModel()
  {
    if (this.treeModel == null)
    {
      this.treeModel = new EvalsTableModel(
        Evaluation2.findByArchivedAndFaculty(false, MainFrame.requireOpenFach()));
      
      this.treeModel.disableEditing(false);
    }
    return this.treeModel;
  }

  protected final DataChangeListener getActionModel()
  {
    return new EvaluationAdminReloadListener(this);
  }

  /**
   * Re-runs the same query as getTableModel. If the model has not been created yet, treeModel is
   * null and this throws a NullPointerException.
   */
  public final void prepareReload()
  {
    this.treeModel.setRows(Evaluation2.findByArchivedAndFaculty(false,
      MainFrame.requireOpenFach()));
  }

  protected final String getTitle()
  {
    return "Evaluationen verwalten";
  }

  public final String getViewName()
  {
    return "Evaluationen";
  }

  public final String getSubtitle()
  {
	return getTitle();
  }

  public final void loadItem(Object selectedObject)
  {
    Evaluation2 eval = (Evaluation2)selectedObject;
    this.detailPanel.fillFrom(eval.getData());
    
    // Editing is disabled only for the evaluation currently open in the main frame, and the
    // tooltip explains where it can be changed instead.
    boolean open = eval.equals(MainFrame.requireOpenEvaluation());
    this.detailPanel.setComponentsEnabled(!open);
    if (open) {
      this.detailPanel.getPanel().setToolTipText(
        "Diese Evaluation ist gerade geöffnet und kann nur über das Menü 'Evaluation' geändert werden.");
    } else {
      // Clears the tooltip so that a hint left from a previously selected open evaluation does not
      // stay on other rows.
      this.detailPanel.getPanel().setToolTipText(null);
    }
  }

  public final void storeItem(final Object selectedObject)
  {
    Evaluation2 eval = (Evaluation2)selectedObject;
    ReportEntry data = this.detailPanel.collectData();
    EvaluationPhase newPhase = data.phase;
    String startProblem;
    // A switch to the RUN phase is refused when getDisplayStatus returns a problem text. The text
    // is shown to the user, and the evaluation is left unchanged.
    if ((newPhase == EvaluationPhase.RUN) && 
      ((startProblem = eval.getDisplayStatus()) != null))
    {
      UiFactory.showErrorMessage("Die Evaluation kann nicht gestartet werden.\n" + 
        startProblem);
      
      return;
    }
    // The form is read again here for the copy; finish is reached only after the phase check has
    // passed.
    eval.copyFrom(this.detailPanel.collectData());
    eval.finish();
  }
}
