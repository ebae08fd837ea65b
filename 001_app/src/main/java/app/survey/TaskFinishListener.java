/*
 * A string consumer that ignores the string it receives, marks the update as done on the handler's
 * main window and wakes every thread waiting on that window.
 */
package app.survey;

import de.talvano.zensus.gui.Main;

final class TaskFinishListener implements StringConsumer {
    private UpdateCheckResultHandler context;

    TaskFinishListener(UpdateCheckResultHandler aParamUpdateCheckTask2) {
        context = aParamUpdateCheckTask2;
    }

    @Override
    public final void accept(String aInString) {
        Main.setUpdateDone(context.mainWindow, true);
        // The monitor is held because notifyAll requires it; the flag is already set when waiters
        // wake.
        synchronized (context.mainWindow) {
            context.mainWindow.notifyAll();
        }
    }
}
