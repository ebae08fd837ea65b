/*
 * Static registry that delivers data-change events to listeners held through weak references.
 * register rejects a label that is already present. dispatch moves newly registered references
 * into the pending list, visits each live listener, then drops collected references and frees
 * their labels. All state is guarded by the lock on listeners.
 */
package app.survey;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;

import org.apache.log4j.Logger;

public class DataChangeDispatcher {

	private static final Logger logger = Logger.getLogger(DataChangeDispatcher.class);
	/**
	 * Accumulates every reference that has been part of a dispatch. The listeners set holds only
	 * those registered since the last dispatch.
	 */
	private static final LinkedList pendingListeners;
	private static final HashSet listeners;
	private static final HashSet deadReferences;
	/**
	 * Labels of registered listeners; a second register call with the same label throws.
	 */
	private static final HashSet registeredKeys;
	private static DataChangeEvent activeEvent;

	static {
		pendingListeners = new LinkedList();
		listeners = new HashSet();
		deadReferences = new HashSet();
		registeredKeys = new HashSet();
	}

	public static void dispatch(DataChangeEvent ev) {
		synchronized (listeners) {
			// Java locks are reentrant, so a listener dispatching from inside visit would get past
			// the lock. This check logs such a nested event and drops it.
			if (activeEvent != null) {
				logger.error("cannot dispatch: " + ev + ", already handling " + activeEvent, new Throwable());
				return;
			}
			activeEvent = ev;
			try {
			pendingListeners.addAll(listeners);
			listeners.clear();
			for (Iterator iterator = pendingListeners.iterator(); iterator.hasNext();) {
				WeakReference reference = (WeakReference) iterator.next();
				DataChangeListener l = (DataChangeListener) reference.get();
				if (l == null) {
					deadReferences.add(reference);
					continue;
				}
				ev.visit(l);
			}

			int s = deadReferences.size();
			if (s > 0) {
				logger.debug(new StringBuilder().append("Removing ").append(s).append(" of ").append(pendingListeners.size())
						.append(" weak references.").toString());
				pendingListeners.removeAll(deadReferences);
				deadReferences.clear();
				// Labels of collected listeners are pruned from registeredKeys.
				{
					// Labels are collected from the still-live listeners. Any registered label
					// without a live owner is removed so it can be registered again.
					HashSet validKeys = new HashSet();
					for (Iterator iterator1 = pendingListeners.iterator(); iterator1.hasNext();) {
						WeakReference reference = (WeakReference) iterator1.next();
						DataChangeListener l = (DataChangeListener) reference.get();
						if (l != null) {
							validKeys.add(l.getLabel());
						}
					}

					for (Iterator iterator2 = registeredKeys.iterator(); iterator2.hasNext();) {
						String lab = (String) iterator2.next();
						if (!validKeys.contains(lab)) {
							logger.debug(new StringBuilder().append("Missing: ").append(lab).toString());
							iterator2.remove();
						}
					}

				}
			}
			} finally {
				// Runs even if a listener throws, so later dispatches are not blocked.
				activeEvent = null;
			}
		}
	}

	public static void register(DataChangeListener l) {
		synchronized (listeners) {
			WeakReference ref = new WeakReference(l);
			String lab = l.getLabel();
			if (registeredKeys.contains(lab)) {
				throw new IllegalArgumentException(new StringBuilder().append("Already there ").append(lab).toString());
			}
			listeners.add(ref);
			logger.debug(new StringBuilder().append("Adding DataChangeListener ").append(lab).toString());
			registeredKeys.add(lab);
		}
	}
}
