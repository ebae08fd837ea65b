/*
 * Resets the owning dialog's current page before advancing it to the next page.
 */
package app.survey;

final class WizardDialogNextPageTask implements Task {

   private WizardDialog owner;

   WizardDialogNextPageTask(WizardDialog wizardDialog) {
      this.owner = wizardDialog;
   }

   public final void execute() {
      this.owner.currentPage.reset();
      this.owner.advancePage();
   }
}
