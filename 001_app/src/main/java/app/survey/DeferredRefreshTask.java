/*
 * Runnable that calls refresh on its EdtTaskRunner's window field, read only when run() executes.
 */
package app.survey;

final class DeferredRefreshTask
        implements Runnable
{
    private EdtTaskRunner runner;
    
    DeferredRefreshTask(EdtTaskRunner parent) {
        runner = parent;
    }

    @Override
	public final void run() {
        runner.window.refresh();
    }
}
