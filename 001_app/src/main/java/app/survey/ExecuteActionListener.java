/*
 * Button listener that marks the export dialog's problems as accepted and then runs its export
 * options action.
 */
package app.survey;

import de.talvano.common.actions.ActionRunner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ExecuteActionListener implements ActionListener {
   private DestilleMultiExportDialog action;

   ExecuteActionListener(DestilleMultiExportDialog action) {
      this.action = action;
   }

   @Override
   public final void actionPerformed(ActionEvent ignored) {
      // Set before the run starts, so the flag is already true when the export options action
      // executes.
      this.action.problemsAccepted = true;
      ActionRunner.execute((this.action).exportOptions);
   }
}
