/*
 * A task that tells the user an update was received and then exits the application with status 99.
 */
package app.survey;

import javax.swing.JOptionPane;

final class UpdateReceivedAction implements Task {
    UpdateReceivedAction(UpdateCheckResultHandler aParamUpdateCheckTask2) {
    }

    @Override
    public final void execute() {
        // With a null parent the dialog is not tied to any window; it is modal, so the exit
        // happens only after it is closed.
        JOptionPane.showMessageDialog(null, UpdateDownloadTask
                .getUpdateReceivedMessage(), Messages.getMessage("main.ti.update.received"),
                JOptionPane.INFORMATION_MESSAGE);
        MainFrame.exitApplication(99);
    }
}
