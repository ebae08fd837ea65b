package app.survey;

import de.talvano.common.actions.ActionRunner;

import org.apache.log4j.Logger;

/**
 * Speichert in regelmäßigen Abständen.<br>
 * Gespeichert wird, sobald seit dem letzten Speichern das eingestellte Intervall vergangen ist.
 */
public class AutoSaveThread extends Thread {

  /**
   * lastSave is read again every round, so moving it postpones the next save.
   */
  private final static Logger logger = Logger.getLogger(AutoSaveThread.class);

  /** Interval in Minuten, in denen der AutoSaver speichert. */
  private int intervalMinutes;

  /** Auszuführende Speicher-Aktion. */
  private ProgressTask saver;

  /** Boolean value determines if this thread is still running or stopped. */
  private volatile boolean running = false;

  /** Speichern pausiert. */
  private volatile boolean paused = false;

  /** Zeitstempel des letzten Speicherns. */
  long lastSave = System.currentTimeMillis();

  /**
   * Konstruiert einen neuen Autosaver.
   * 
   * @param saveTask auszuführende Speicher-Aktion
   * @param intervalInMinutes Intervall in Minuten
   */
  public AutoSaveThread(ProgressTask saveTask, int intervalInMinutes) {
    super("AutoSave");
    saver = saveTask;
    intervalMinutes = intervalInMinutes;
  }

  @Override
  public void run() {
    saver.addListener(new TimestampUpdater(this));
    long nextSaveAt;
    while (running) {
      // check if save is paused.
      while (paused) {
        // This wait has no timeout. After paused is cleared, the loop continues only once lock is
        // notified.
        synchronized (lock) {
          try {
            lock.wait();
          } catch (InterruptedException interruptedException) {

          }
        }
      }

      // The long factors avoid int overflow. For example, 5 minutes gives lastSave + 300000 ms.
      nextSaveAt = lastSave + (intervalMinutes * 60L * 1000L);
      // The minimum of 1 ms is needed because wait(0) would block until notified.
      long sleepTime = Math.max(1, nextSaveAt - System.currentTimeMillis());
      if (logger.isDebugEnabled()) {
        logger.debug("last save: " + lastSave + "; nextSaveAt = " + nextSaveAt + "; sleepTime = " + sleepTime);
      }
      synchronized (lock) {

        try {
          lock.wait(sleepTime);
        } catch (InterruptedException interruptedException) {

        }
      }
      if (!paused) {
        // An early wakeup before the interval has passed only starts another round without saving.
        if (nextSaveAt < System.currentTimeMillis()) {
          ActionRunner.submitAndWait(saver);
        }
      }
    }
  }

  /**
   * One static lock is shared by all instances, so a notify wakes every waiting autosaver.
   */
  static final Object lock = new Object();

  /** Löst das Speichern sofort aus. */
  public final void saveNow() {
    // Runs the save directly, outside the interval check and ActionRunner.
    saver.execute();
  }

  /** Setzt, ob dieser Thread weiterläuft. */
  public final void setRunning(boolean toRun) {
    running = toRun;
  }

  final int getIntervalMinutes() {
    return intervalMinutes;
  }

  public final boolean isPaused() {
    return paused;
  }

  protected final void setPaused(boolean pauseIt) {

    paused = pauseIt;
  }
}
