/*
 * Tells the user an update was received, then ends the application with exit code 99 once the
 * modal dialog is closed.
 */
package app.survey;

import javax.swing.JOptionPane;

final class UpdateReceivedCallback
  implements Task
{
  UpdateReceivedCallback(FileDbUpdateListener owner)
  {
  }

  public final void execute()
  {
    JOptionPane.showMessageDialog(null, UpdateDownloadTask.getUpdateReceivedMessage(), Messages.getMessage("filedbupdate.ti.update.received", new Object[0]), 1);

    MainFrame.exitApplication(99);
  }
}
