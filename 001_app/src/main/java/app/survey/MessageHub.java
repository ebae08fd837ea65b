/*
 * Static fan-out of status messages: panels register once, and each report method wraps its text
 * in a StatusLineMessage of the matching MessageType and dispatches it to every registered panel
 * in registration order.
 */
package app.survey;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands status messages on to every registered status line.
 */
public final class MessageHub {

    /**
     * Guarded by the class lock; a panel added twice receives each message twice.
     */
    private static final List<MessagePanel> listeners = new ArrayList<MessagePanel>();

    private MessageHub() {
    }

    public static synchronized void addListener(final MessagePanel listener) {
        listeners.add(listener);
    }

    public static void dispatch(final StatusLineMessage message) {
        final MessagePanel[] targets;
        synchronized (MessageHub.class) {
            // The panels are copied under the lock and addMessage runs outside it, so a panel
            // registering during a dispatch neither waits for the loop nor changes it.
            targets = listeners.toArray(new MessagePanel[listeners.size()]);
        }
        for (int i = 0; i < targets.length; i++) {
            targets[i].addMessage(message);
        }
    }

    public static void reportInfo(final String text) {
        dispatch(new StatusLineMessage(MessageType.INFO, text));
    }

    public static void output(final String text) {
        reportInfo(text);
    }

    public static void reportError(final String text) {
        dispatch(new StatusLineMessage(MessageType.ERROR, text));
    }

    /**
     * Shown in the status line, but kept out of the history.
     */
    public static void showStatus(final String text) {
        dispatch(new StatusLineMessage(MessageType.NON_HISTORY_INFO, text));
    }
}
