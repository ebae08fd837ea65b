/*
 * Task that opens a dialog titled "Versand-Vorschau" showing the mail text of the given preview
 * request; the panel argument is not kept.
 */
package app.survey;

/**
 * Vorschau des Emailtextes.
 */
final class SendPreviewAction implements Task {
  private MailPreviewTask request;

  SendPreviewAction(SubscriptionMailPanel panel, MailPreviewTask request) {
    this.request = request;
  }
  
  /**
   * Zeigt die Vorschau an.
   */
  @Override
  public final void execute() {
    UiFactory.openDialog("Versand-Vorschau", this.request.mailText);
  }

}
