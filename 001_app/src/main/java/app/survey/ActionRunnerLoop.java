/*
 * Runs queued tasks one after another on the calling thread, taking them from the shared list of
 * ActionRunner and waiting on its monitor while it is empty. Unless headless, it starts two helper
 * threads that receive this instance and shows a ProgressDialog for each task whose priority is
 * not 3. lock, popupShown, popupDeadline and currentVisualizer are the state it shares with those
 * threads. Each outcome becomes a dispatched status message, after which waiters on the task are
 * woken; the loop never returns.
 */
package app.survey;

import de.talvano.common.actions.ActionRunner;

/**
 * Verwaltet die Ausführung von Aktionen im Hintergrund-Thread.
 */
public final class ActionRunnerLoop implements Runnable {

	/**
	 * Progress dialog of the running task, or null; cleared under lock at the top of each
	 * iteration.
	 */
	ProgressDialog currentVisualizer;
	final Object lock = new Object();
	/**
	 * This loop sets it to true when a dialog is shown and waits on lock until it is false again
	 * before showing the next one.
	 */
	boolean popupShown = false;
	/**
	 * Drei Sekunden nach Start einer Aktion mit Priorität 0, sonst -1
	 */
	long popupDeadline = -1;

	@Override
	public final void run() {
		if ( !ActionRunner.isHeadless() ) {
			new Thread( new VisibilityWorker( this ) ).start();
			new Thread( new DelayedHideWorker(this) ).start();
		}
		popupShown = false;
		for (;;) {
			StatusLineMessage info;
			ProgressTask action = null;
			synchronized ( lock ) {
				currentVisualizer = null;
			}
			info = null;
			synchronized (ActionRunner.getActions()) {
				// The while loop rechecks the list after each wakeup; an interrupt is logged and
				// the wait continues.
				while ( ActionRunner.getActions().isEmpty() ) {
					try {
						ActionRunner.getActions().wait();
					}
					catch ( InterruptedException ex ) {
						ActionRunner.getLogger().warn( "interrupted unexpectedly", ex );
					}
				}
				action = (ProgressTask) ActionRunner.getActions().removeLast();
			}
			if ( action != null ) {
				if ( ActionRunner.getLogger().isDebugEnabled() ) {
					ActionRunner.getLogger().debug( "now executing " + action.getActionName() );
				}
				int priority = action.getPriority();
				// priority 3 runs without a progress dialog
				if ( !ActionRunner.isHeadless() && priority != 3 ) {
					synchronized ( lock ) {
						// Blocks while popupShown is still true from the previous dialog.
						while ( popupShown ) {
							try {
								lock.wait();
							}
							catch ( InterruptedException ex ) {
								ActionRunner.getLogger().warn( "interrupted unexpectedly", ex );
							}
						}
					}
					this.currentVisualizer = new ProgressDialog( action );
					// Priority 0 dialogs start collapsed and get a deadline 3000 ms from now; all
					// others get -1.
					if ( priority == 0 ) {
						this.currentVisualizer.collapse();
					}
					if ( priority == 0 ) {
						this.popupDeadline = System.currentTimeMillis() + 3000L;
					} else {
						this.popupDeadline = -1;
					}
					if ( popupShown ) {
						ActionRunner.getLogger().error( "Actionrunner visibilizer error 398" );
					}
					this.popupShown = true;
					synchronized ( lock ) {
						lock.notifyAll();
					}
				}
				// aborted is cleared before every run; only a normal return reaches
				// fireFinishedEvent and the done state.
				try {
					ActionRunner.getLogger().debug( "calling action.preExecute()" );
					(action).aborted = false;
					ActionRunner.getLogger().debug( "calling action.execute()" );
					action.execute();
					ActionRunner.getLogger().debug( "calling action.fireFinishedEvent()" );
					action.fireFinishedEvent();
					info = new StatusLineMessage( action.getDescription() );
					if ( this.currentVisualizer != null ) {
						this.currentVisualizer.updateProgress( StatusMessage.createDone() );
					}
				}
				catch ( TaskCanceledException ex ) {
					// Cancellation is reported as INFO, and its message also goes to the task's
					// error handler and dialog when they are set.
					ActionRunner.getLogger().debug( "user canceled" );
					info = new StatusLineMessage( MessageType.INFO, ex.getMessage() );
					if ( this.currentVisualizer != null ) {
						this.currentVisualizer.updateProgress( StatusMessage.createText( "" ) );
					}
					String msg = ex.getMessage();
					if (action.errorHandler != null) {
						action.errorHandler.accept( msg );
					}
					if (action.dialog != null) {
						action.dialog.notifyTextListeners( msg );
					}
				}
				catch ( EvaluationException ex ) {
					ActionRunner.getLogger().debug( "controlled failure with popup", ex );
					info = new StatusLineMessage( MessageType.ERROR, ex.getMessage() );
					if ( this.currentVisualizer != null ) {
						this.currentVisualizer.updateProgress( StatusMessage.createText( "" ) );
					}
					// Unlike the other failure cases, this one also submits an error dialog
					// message to ActionRunner.
					ActionRunner.submit( new ErrorDialogMessage( ex ) );
					action.notifyMessage( ex.getMessage() );
				}
				catch ( ControlledFailureException ex ) {
					ActionRunner.getLogger().debug( "controlled failure", ex );
					Throwable cause = ex.getCause();
					if ( cause == null ) {
						info = new StatusLineMessage( MessageType.ERROR, ex.getMessage() );
					} else {
						info = new StatusLineMessage( ex.getMessage(), cause );
					}
					if ( this.currentVisualizer != null ) {
						this.currentVisualizer.updateProgress( StatusMessage.createText( "" ) );
					}
					action.notifyMessage( ex.getMessage() );
				}
				catch ( Throwable ex ) {
					// Any other throwable is logged as fatal and reported through
					// ListenerRegistry; the status text is the task title if set, otherwise a
					// message built from the action name.
					ActionRunner.getLogger().fatal("programming error in " + action.getActionName(), ex);
					ListenerRegistry.notifyError(Messages
							.getMessage("actionrunner.wt.internal.error", new Object[0]), ex, false);
					MessageType messageType = MessageType.ERROR;
					ProgressTask failedAction = action;
					info = new StatusLineMessage( messageType, action.title != null ? failedAction.title : Messages.getMessage("action.in.failed", new Object[] { failedAction.getActionName() }));
					if (this.currentVisualizer != null) {
						this.currentVisualizer.updateProgress( StatusMessage.createText( "" ) );
					}
					action.notifyMessage( null );
				}
			}
			if ( info != null ) {
				MessageHub.dispatch( info );
			}
			if ( action != null ) {
				// Runs after every outcome, so threads waiting on the task object are woken even
				// when the task failed.
				synchronized ( action ) {
					ActionRunner.getLogger().debug( "Calling action.notifyAll()" );
					action.notifyAll();
				}
			}
		}
	}
}
