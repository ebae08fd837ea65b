package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class WizardNextListener implements ActionListener {

   private WizardDialog owner;

   WizardNextListener(WizardDialog wizardDialog) {
      this.owner = wizardDialog;
   }

   /**
    * Any action event checks the owning wizard dialog's page, runs its task and then advances to
    * the next page.
    */
   public final void actionPerformed(ActionEvent actionEvent) {
      WizardDialog.validateAndContinue(this.owner);
   }
}
