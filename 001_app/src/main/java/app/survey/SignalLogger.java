package app.survey;

import sun.misc.Signal;
import sun.misc.SignalHandler;

/**
 * Logs the hang-up and termination signals and then hands them on to the handler that was
 * installed before, so the default behaviour stays. Platforms without a signal skip it.
 */
final class SignalLogger implements SignalHandler {

    private static final String[] SIGNALS = {"HUP", "TERM"};

    private SignalHandler[] previous = new SignalHandler[SIGNALS.length];

    SignalLogger() {
        for (int i = 0; i < SIGNALS.length; i++) {
            try {
                previous[i] = Signal.handle(new Signal(SIGNALS[i]), this);
            } catch (IllegalArgumentException unsupported) {
                ConnectionRegistry.LOG.debug("signal " + SIGNALS[i] + " not supported here");
            }
        }
    }

    @Override
    public final void handle(Signal signal) {
        ConnectionRegistry.LOG.info("signal " + signal.getName() + " (" + signal.getNumber() + ") received");
        for (int i = 0; i < SIGNALS.length; i++) {
            if (!SIGNALS[i].equals(signal.getName()) || previous[i] == null || previous[i] == SignalHandler.SIG_IGN) {
                continue;
            }
            if (previous[i] == SignalHandler.SIG_DFL) {
                // The system's own handling: put it back and let the signal arrive again.
                Signal.handle(signal, SignalHandler.SIG_DFL);
                Signal.raise(signal);
            } else {
                previous[i].handle(signal);
            }
        }
    }
}
