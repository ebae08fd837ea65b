package app.survey;

final class WizardCancelTask implements Task {

   private WizardDialog owner;

   WizardCancelTask(WizardDialog wizardDialog) {
      this.owner = wizardDialog;
   }

   /**
    * Resets the current page, then submits the dialog; ResetCallback advances the page instead.
    */
   public final void execute() {
      this.owner.currentPage.reset();
      this.owner.onSubmit();
   }
}
