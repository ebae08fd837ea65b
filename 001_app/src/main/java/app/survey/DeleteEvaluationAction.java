/*
 * Asks the user to confirm deleting the open evaluation. It builds a confirmation dialog tied to
 * the delete action, hands the dialog the open evaluation and runs it through ActionRunner.
 */
package app.survey;

import de.talvano.common.actions.ActionRunner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DeleteEvaluationAction implements ActionListener 
{
  private EvaluationDeleteAction owner;

  DeleteEvaluationAction(SupervisorMainFrame frm, EvaluationDeleteAction delEvalAct) 
  { 
    owner = delEvalAct; 
  }

  @Override
  public final void actionPerformed(ActionEvent e) 
  {
    SecurityQueryDialog dlg = new SecurityQueryDialog(owner, "<html>Wollen Sie die Evaluation \"$$\" wirklich löschen?<br>Die zugehörigen Daten wie Veranstaltungen oder Fragenkataloge gehen dann unwiederbringlich verloren.<br>Eine detaillierte Beschreibung der Konsequenzen finden Sie im Handbuch.<br>Sind Sie sich sicher, dass Sie die Evaluation nun löschen wollen?</html>", "Evaluation löschen");
    // The evaluation is set before execute, so the dialog already holds it when it runs.
    dlg.setValue(MainFrame.requireOpenEvaluation());
    ActionRunner.execute(dlg);
  }
}
