/*
 * Endless background loop that shares loop.lock with the other workers. It waits until popupShown
 * is true, then makes the current visualizer visible. It then clears popupDeadline to -1 and
 * popupShown, and wakes every thread waiting on the lock.
 */
package app.survey;

import de.talvano.common.actions.ActionRunner;

final class VisibilityWorker implements Runnable {

    private ActionRunnerLoop loop;

    VisibilityWorker(ActionRunnerLoop loop) {
        this.loop = loop;
    }

    @Override
    public final void run() {
        for (;;) {
            synchronized (loop.lock) {
                while (!loop.popupShown) {
                    try {
                        // An interrupt is only logged; the loop goes on waiting for popupShown.
                        loop.lock.wait();
                    } catch (InterruptedException e) {
                        ActionRunner.getLogger().warn("interrupted unexpectedly", e);
                    }
                }
            }

            // Done outside the lock, so other threads can take loop.lock while the visualizer is
            // being shown.
            if (loop.currentVisualizer != null) {
                loop.currentVisualizer.setVisible(true);
            }
            // Setting -1 makes a worker that waits for the deadline fall back to its untimed wait.
            loop.popupDeadline = -1;
            // Logs an error if popupShown was cleared by another thread since the wait ended.
            if (!loop.popupShown) {
                ActionRunner.getLogger().error("Visibilizer error 307");
            }
            loop.popupShown = false;

            synchronized (loop.lock) {
                // notifyAll wakes every waiter so each can check the changed popupShown and
                // popupDeadline.
                loop.lock.notifyAll();
            }
        }
    }
}
