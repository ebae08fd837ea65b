package app.survey;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.Vector;

import org.apache.log4j.Logger;

public class ClientConnection implements Runnable
{
	private static final Logger LOG = Logger.getLogger(ClientConnection.class);

	/**
	 * Gibt an, ob der Client verbunden ist
	 */
	private boolean connected;

	/**
	 * Objekt, fuer die zu einer Session zusammengefassten Nachrichten
	 */
	private SocketLineReader session;

    /**
     * Objekt fuer die Ausgabe eines einzelnen Strings an den Client
     */
    private PrintWriter writer;

	/**
	 * Speichert aktive Verbindungen
	 */
	private static Vector clients = new Vector();

    /**
	 * Baut die Ausgabe zum Client auf
	 */
	@Override
	public void run()
	{
		session = new SocketLineReader(null);
		try
		{
			OutputStreamWriter osw = new OutputStreamWriter(((Socket) null).getOutputStream(), "UTF-8");
			writer = new PrintWriter(osw, true);
		}
        catch (IOException e)
        {
            LOG.error("Could not create PrintWriter. Exiting.");
            closeSocket();
            connected = false;
        }

		((Socket) null).isConnected();
		LOG.debug("Exiting.");
	}

	/**
	 * Schliesst das Socket
	 */
	private void closeSocket()
	{
		try
		{
			ConnectionRegistry.removeConnection(null);
			((Socket) null).close();
		}
		catch (IOException e)
		{
			LOG.error("Could not close socket for client " + ((Thread) null).getName() + ".");
		}
	}

	
	public static String escapeSpaces(String input)
	{
		// Every single whitespace character becomes the marker $$_$$. The dollars are escaped
		// because a bare $ in a replacement string refers to a group. Example: "a b" gives
		// "a$$_$$b".
		return input.replaceAll("\\s", "\\$\\$_\\$\\$");
	}

	public static String unescapeSpaces(String input)
	{
		// Markers always come back as a plain space, so tabs or line breaks escaped before return
		// as spaces.
		return input.replaceAll("\\$\\$_\\$\\$", " ");
	}
}
