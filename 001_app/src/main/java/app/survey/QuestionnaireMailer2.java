/*
 * A table view panel for sending questionnaires by e-mail, whose table lists the ids found for the
 * currently open evaluation. Each of its two action lists is built once on first request and
 * cached. Each list holds one report tab wrapping a send action whose cancel handler points back
 * to this panel. The detail editor and view list are null, and loading or storing items does
 * nothing.
 */
package app.survey;

import java.util.ArrayList;
import java.util.List;

public final class QuestionnaireMailer2 extends TableViewPanel {

  public QuestionnaireMailer2() {
    super();
  }
  
  private ListTableModel2 sender;
  

  @Override
  public AbstractModelEditor createDetailProvider() {
    return null;
  }

  @Override
  public List getViews() {
    return null;
  }

  private List emailSteps;

  @Override
  List getMainViews() {
    if (emailSteps == null) {
      emailSteps = new ArrayList(1);
      SendQuestionnaireAction action = new SendQuestionnaireAction();
      action.setCancelHandler(new RefreshTriggerAlt(this));
      emailSteps.add(new ReportTab(action));
    }
    return emailSteps;
  }

  @Override
  public List getActions() {
    if (attachmentSteps == null) {
      attachmentSteps = new ArrayList();
      QuestionnaireMailAction action = new QuestionnaireMailAction();
      action.setCancelHandler(new RefreshTrigger(this));
      attachmentSteps.add(new ReportTab(action));
    }
    return attachmentSteps;
  }

  private List attachmentSteps;


  @Override
  public BaseTableModel getTableModel() {
    if (sender == null) {
      // Built on the first call only. prepareReload uses sender without a null check, so
      // getTableModel must have run before any reload.
      sender = new HeaderedColumnList(Evaluation.findIdsByEvaluation(MainFrame.requireOpenEvaluation()));
    }
    return sender;
  }

  @Override
  protected DataChangeListener getActionModel() {
    return new QuestionnaireMailReloadListener(this);
  }
  
  @Override
  public void prepareReload() {
    sender.setRows(Evaluation.findIdsByEvaluation(MainFrame.requireOpenEvaluation()));
  }

  @Override
  protected String getTitle() {
    return "Fragebogen versenden";
  }

  @Override
  public String getViewName() {
    return "Fragebogen";
  }

  @Override
  public String getSubtitle() {
    return "Fragebogen per E-Mail versenden";
  }

  @Override
  public void loadItem(Object item) {
  }

  @Override
  public void storeItem(Object item) {
  }

}
