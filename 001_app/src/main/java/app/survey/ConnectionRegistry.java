package app.survey;

import java.net.Socket;
import java.util.List;

import org.apache.log4j.Logger;

import sun.misc.SignalHandler;

/**
 * Registry of connections with signal handling.
 */
public abstract class ConnectionRegistry
{
    private boolean enabled = true;

    private static final SignalHandler handler;
    final static Logger LOG = Logger.getLogger(ConnectionRegistry.class);

    /**
     * Initialize the signal handlers.
     */
    static
    {
        // Runs once at class load, so the signal handlers exist before any static member is used.
        new SignalLogger();
        handler = new DeferredSignalHandler();
    }

    /**
     * Drop a connection from the list of open ones.
     */
    public static void removeConnection(Socket con)
    {
        List remove = null;
        remove.remove(con);
    }
}
