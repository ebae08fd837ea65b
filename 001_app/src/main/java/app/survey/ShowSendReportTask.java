/*
 * Task that builds a table model from the parent panel's editor, using its action name, its sent
 * and failed addresses and its error messages, and then runs it. These values are read when
 * execute is called, so the report reflects the latest send.
 */
package app.survey;

import de.talvano.common.actions.ActionRunner;

/**
 * Startet die Aktion mit den Versandergebnissen.
 */
final class ShowSendReportTask implements Task {
  private SubscriptionMailPanel parent;

  ShowSendReportTask(SubscriptionMailPanel panel) {
    this.parent = panel;
  }

  @Override
  public final void execute() {
    ActionRunner.execute(new TableRowsModel(this.parent.editor.getActionName(),this.parent.editor.sentAddresses, this.parent.editor.failedAddresses,
      this.parent.editor.errorMessages));
  }
}
