package app.survey;

import de.talvano.common.actions.ActionRunner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RunActionListener implements ActionListener {
  private ActionDialogBase action;
  final TableViewPanel owner;

  RunActionListener(TableViewPanel panel, ActionDialogBase action) {
    this.owner = panel;
    this.action = action;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    // The callback is registered before submitting, so it is in place when the action finishes.
    // The action runs on the panel's current item.
    this.action.addFinishListener(new TableActionCallback(this));
    ActionRunner.submitDialog(this.action, this.owner.getItem());
  }
}
