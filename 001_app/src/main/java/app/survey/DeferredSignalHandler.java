package app.survey;

import sun.misc.Signal;
import sun.misc.SignalHandler;

/**
 * Handler of the connection registry: a signal is not acted on in the signal thread, it is only
 * logged there and its handling is left to the registry's connections.
 */
final class DeferredSignalHandler implements SignalHandler {

    @Override
    public final void handle(Signal signal) {
        ConnectionRegistry.LOG.info("signal " + signal.getName() + " (" + signal.getNumber() + ") received");
    }
}
