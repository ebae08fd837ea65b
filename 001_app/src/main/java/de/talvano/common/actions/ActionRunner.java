/*
 * Static front end that queues background tasks and shows dialogs. Loading the class starts a
 * worker thread that runs ActionRunnerLoop. Each submit method, under the queue's monitor, puts a
 * task at the head of one shared LinkedList, refuses duplicates, restarts the worker if it has
 * died and calls notify on the list. submitAndWait also blocks until the task has left that list,
 * and dialogs go to a pool of DialogRunner objects that grows only when no runner is idle.
 */
package de.talvano.common.actions;

import de.talvano.common.gui.AbstractDialog;
import de.talvano.common.gui.dialogs.ActionDialog;

import java.awt.GraphicsEnvironment;
import java.util.Iterator;
import java.util.LinkedList;

import app.survey.ActionDialogBase;
import app.survey.ActionRunnerLoop;
import app.survey.DialogRunner;
import app.survey.ControlledFailureException;
import app.survey.ObjectBoundAction;
import app.survey.ProgressTask;

import org.apache.log4j.Logger;

public class ActionRunner {

	private static final Logger logger;

	private static final LinkedList queue;
	private static final LinkedList dialogRunners = new LinkedList();

	/**
	 * Read once at class load; isHeadless() returns this cached value.
	 */
	private static boolean headless = GraphicsEnvironment.isHeadless();

	private static Thread thread;

	private static int threadCount = 0;

	static {
		// Static initialisers run in textual order, so dialogRunners and headless are already set,
		// and queue is assigned just below, before startThread() runs.
		logger = Logger.getLogger(ActionRunner.class);
		logger.debug("Debug enabled.");
		queue = new LinkedList();
		startThread();
	}

	private static void startThread() {
		final String name;
		// The first thread is named ActionRunner; later replacements take the incremented counter,
		// giving ReanimatedActionRunner-1, then -2 and so on.
		if (threadCount == 0) {
			name = "ActionRunner";
		} else {
			name = "ReanimatedActionRunner-" + threadCount;
		}
		threadCount++;

		thread = new Thread(new ActionRunnerLoop(), name);
		thread.start();
	}

	private static void restartThreadIfDead() {
		if (!thread.isAlive()) {
			logger.error("Restarting ActionRunner-Thread");
			startThread();
		}
	}

	public static void submit(ProgressTask action) {
		synchronized (queue) {
			if (queue.contains(action)) {
				logger.error("duplicate action " + action.getActionName() + "; not executing.");
			} else {
				queue.addFirst(action);
				restartThreadIfDead();
				queue.notify();
			}
		}
	}

	public static void submitAndWait(ProgressTask action) {
		synchronized (action) {
			boolean waiting;
			synchronized (queue) {
				if (queue.contains(action)) {
					logger.error("duplicate action " + action.getActionName() + "; not executing.");
				} else {
					queue.addFirst(action);
					restartThreadIfDead();
					queue.notify();
				}
				waiting = true;
			}
			while (waiting) {
				try {
					action.wait();
				} catch (InterruptedException e) {
					logger.warn("interrupted unexpectedly", e);
				}
				// After each wake-up or interruption, queue membership is checked again, so this
				// returns only once the action has left the queue; a rejected duplicate still
				// waits for the copy already queued.
				synchronized (queue) {
					waiting = queue.contains(action);
				}
			}
		}
	}

	/**
	 * Every failure is caught, so nothing thrown reaches the caller. fireFinishedEvent() runs only when
	 * execute() succeeds; on failure notifyMessage(null) runs instead.
	 */
	public static void runAction(ProgressTask action) {
		try {
			// aborted is cleared first so that a flag left from an earlier run of the same task
			// object does not carry over.
			action.aborted = false;
			action.execute();
			action.fireFinishedEvent();
		} catch (ControlledFailureException controlled) {
			logger.info("controlled failure", controlled);
			action.notifyMessage(null);
		} catch (Throwable e) {
			logger.fatal("programming error in " + action.getActionName(), e);
			action.notifyMessage(null);
		}
	}

	public static void submit(ObjectBoundAction action, Object o) {
		synchronized (queue) {
			if (queue.contains(action)) {
				logger.error("duplicate action " + action.getName() + "; not executing.");
			} else {
				// A null o keeps the action's previous value, and a duplicate is not given the new
				// value at all.
				if (o != null) {
					action.setValue(o);
				}
				queue.addFirst(action);
				restartThreadIfDead();
				queue.notify();
			}
		}
	}

	public static void execute(ActionDialog action) {
		synchronized (dialogRunners) {
			DialogRunner runner;

			runner = findDialogRunner();

			runner.show(action);
		}
	}

	public static void submitDialog(ActionDialogBase action, Object o) {
		if (o != null) {
			action.setValue(o);
		}

		execute(action);
	}

	public static void execute(AbstractDialog action) {
		synchronized (dialogRunners) {
			DialogRunner runner;

			runner = findDialogRunner();

			runner.show(action);
		}
	}

	/**
	 * Returns the first idle runner in list order, or else creates and appends a new one, so the
	 * list never shrinks; callers hold the dialogRunners lock around this and the show call.
	 */
	private static DialogRunner findDialogRunner() {
		for (Iterator iterator = dialogRunners.iterator(); iterator.hasNext();) {
			DialogRunner dialogRunner = (DialogRunner) iterator.next();
			if (dialogRunner.isIdle()) {
				if (logger.isDebugEnabled()) {
					logger.debug("showing dialog using existing Runner " + dialogRunner.getName());
				}
				return dialogRunner;
			}
		}

		DialogRunner runner = new DialogRunner();
		if (logger.isDebugEnabled()) {
			logger.debug("showing dialog using new Runner: " + runner.getName());
		}
		dialogRunners.add(runner);
		return runner;
	}

	public static boolean isHeadless() {
		return headless;
	}

	public static LinkedList getActions() {
		// Returns the live queue, not a copy; the submit methods change it only while they hold
		// its monitor.
		return queue;
	}

	public static Logger getLogger() {
		return logger;
	}
}
