/*
 * Ends an update check: the task's error message, read once at construction, is shown in a dialog
 * when present, then main is marked done and waiting threads are woken.
 */
package app.survey;

import de.talvano.zensus.gui.Main;

import javax.swing.JOptionPane;

public final class UpdateCheckMessageListener implements TextListener {
    public final void onValue(String text) {
        if (errorMessage != null)
            JOptionPane.showMessageDialog(null, Messages.getMessage("main.er.update.not.loaded", new Object[]{
                errorMessage
            }));
        Main.setUpdateDone(main, true);
        // notifyAll needs the monitor of main, so the call sits inside synchronized(main).
        synchronized (main) {
            main.notifyAll();
        }
    }

    private String errorMessage;
    private UpdateCheckTask task;
    private Main main;

    public UpdateCheckMessageListener(Main main, UpdateCheckTask task) {
        this.main = main;
        this.task = task;
        errorMessage = task.getErrorMessage();
    }
}
