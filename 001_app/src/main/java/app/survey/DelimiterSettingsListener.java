/*
 * Wires a button to the export dialog; the settings are read from the dialog when the event fires,
 * not when the listener is created.
 */
package app.survey;

import de.talvano.common.actions.ActionRunner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DelimiterSettingsListener implements ActionListener {

  private RawDataExportDialog action;

  DelimiterSettingsListener(RawDataExportDialog a) {
    action = a;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // Each click runs the dialog's current settings through ActionRunner.
    ActionRunner.execute(action.settings);
  }

}
