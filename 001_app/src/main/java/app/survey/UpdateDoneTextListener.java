/*
 * A text listener that ignores the value, marks the update as done on the handler's main window
 * and wakes every thread waiting on that window.
 */
package app.survey;

import de.talvano.zensus.gui.Main;

final class UpdateDoneTextListener implements TextListener {
    private UpdateCheckResultHandler context;

    UpdateDoneTextListener(UpdateCheckResultHandler aParamUpdateCheckTask2) {
        context = aParamUpdateCheckTask2;
    }

    @Override
    public final void onValue(String s) {
        Main.setUpdateDone(context.mainWindow, true);
        // The window's monitor must be held for notifyAll; the flag is set first so waiters find
        // it.
        synchronized (context.mainWindow) {
            context.mainWindow.notifyAll();
        }
    }
}
