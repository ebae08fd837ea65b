package app.survey;

import de.talvano.common.actions.ActionRunner;

/**
 * Startet die Aktion mit den Versandergebnissen.
 */
final class SubscriptionMailReportHandler implements TextListener {
  private SubscriptionMailPanel parent;
  SubscriptionMailReportHandler(SubscriptionMailPanel parent) {
    this.parent = parent;
  }
  @Override
  public final void onValue(String value) {
    // The received value is not used. Any value opens the same send report as ShowSendReportTask.
    ActionRunner.execute(new TableRowsModel(this.parent.editor.getActionName(),this.parent.editor.sentAddresses, this.parent.editor.failedAddresses,
      this.parent.editor.errorMessages)); 
  }
}
