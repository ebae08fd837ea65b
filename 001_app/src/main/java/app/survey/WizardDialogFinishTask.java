package app.survey;

final class WizardDialogFinishTask implements Task {

   private WizardDialog owner;

   WizardDialogFinishTask(WizardDialog wizardDialog) {
      this.owner = wizardDialog;
   }

   /**
    * Resets the current page, then submits the dialog; WizardDialogNextPageTask advances the page instead.
    */
   public final void execute() {
      this.owner.currentPage.reset();
      this.owner.onSubmit();
   }
}
