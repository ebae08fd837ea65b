/*
 * A close listener that marks the update as done on the handler's main window and wakes every
 * thread waiting on that window's monitor.
 */
package app.survey;

import de.talvano.zensus.gui.Main;

final class TaskDoneListener implements CloseListener {
    private UpdateCheckResultHandler context;

    TaskDoneListener(UpdateCheckResultHandler aParamUpdateCheckTask2) {
        context = aParamUpdateCheckTask2;
    }

    @Override
    public final void update() {
        // The flag is set before notifying, so woken waiters see it.
        Main.setUpdateDone(context.mainWindow, true);
        // notifyAll requires holding the window's monitor; without this block it throws an
        // IllegalMonitorStateException.
        synchronized (context.mainWindow) {
            context.mainWindow.notifyAll();
        }
    }
}
