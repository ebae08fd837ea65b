/*
 * Runs as an endless background loop that waits on the shared loop.lock until popupDeadline is set
 * and has passed. It then resets the current visualizer's progress, shows a generic running status
 * with value 50, and sets the deadline back to -1 so the next pass waits again. A value of -1
 * means no deadline is pending, and the untimed wait for it ends only on a notify of loop.lock.
 */
package app.survey;

import de.talvano.common.actions.ActionRunner;

final class DelayedHideWorker implements Runnable {
    private ActionRunnerLoop loop;

    DelayedHideWorker(ActionRunnerLoop loop) {
        this.loop = loop;
    }

    @Override
    public final void run() {
        long time;
        for (;;) {
            synchronized (loop.lock) {
                while ((time = loop.popupDeadline - System.currentTimeMillis()) > 0 || loop.popupDeadline == -1) {
                    try {
                        if (loop.popupDeadline == -1) {
                            loop.lock.wait(); // until something was changed
                        } else {
                            // Recomputed because the wait can end early on a notify that moved the
                            // deadline; e.g. a deadline 1000 ms away, woken after 400 ms, waits
                            // the remaining 600 ms.
                            time = loop.popupDeadline - System.currentTimeMillis();
                            if (time > 0) {
                                loop.lock.wait(time); // Rest der Zeit warten
                            }
                        }
                    } catch (InterruptedException e) {
                        // An interrupt is only logged; the while condition is checked again and
                        // waiting continues.
                        ActionRunner.getLogger().warn("interrupted unexpectedly", e);
                    }
                }
                if (loop.currentVisualizer != null) {
                    loop.currentVisualizer.resetProgress();
                    loop.currentVisualizer.setStatus(StatusMessage.create(50, Messages.getMessage("actionrunner.in.generic.running", new Object[0])));
                }
                // Reset while still holding the lock, so the outer loop blocks in the untimed wait
                // until someone sets a new deadline.
                loop.popupDeadline = -1;
            }
        }
    }
}
