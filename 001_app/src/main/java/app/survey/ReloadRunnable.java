/*
 * Runnable that reloads the panel of the given result save task.
 */
package app.survey;

final class ReloadRunnable implements Runnable {
  private ResultSaveTask task;

  ReloadRunnable(ResultSaveTask task) {
    this.task = task;
  }

  @Override
  public final void run() {
    this.task.panel.reload();
  }

}
