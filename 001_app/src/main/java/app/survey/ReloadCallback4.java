package app.survey;

final class ReloadCallback4 implements Task {

   private WizardDialog owner;

   ReloadCallback4(WizardDialog wizardDialog) {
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
