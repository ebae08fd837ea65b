package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ReloadListener5 implements ActionListener {

   private WizardDialog owner;

   ReloadListener5(WizardDialog wizardDialog) {
      this.owner = wizardDialog;
   }

   /**
    * Any action event advances the owning wizard dialog to its next page.
    */
   public final void actionPerformed(ActionEvent actionEvent) {
      this.owner.advancePage();
   }
}
