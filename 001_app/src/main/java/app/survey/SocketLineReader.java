package app.survey;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.Socket;
import java.net.SocketException;

import org.apache.log4j.Logger;

/**
 * Reads lines from a socket.
 */
public class SocketLineReader {

	/**
	 * Log4j instance
	 */
	private static Logger log = Logger.getLogger(SocketLineReader.class);
	
	/**
	 * Source stream 
	 */
	private BufferedReader reader;

	/**
	 * Socket
	 */
	private Socket socket;
	
	/**
	 * This field holds the lookahead value 
	 */
	private static int readAheadLimit = 15273;
	
	/**
	 * Constructor
	 * 
	 * @param s
	 *            socket
	 */
	public SocketLineReader(Socket s) {
		socket = s;
		try {
			// If the stream cannot be obtained, reader stays null; only skipLine checks for that.
			reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
		} catch (IOException e) {
			log.error("Error while creating BufferedReader.");
		}
	}

	/**
	 * This method sets the Sockets Timeout to ten seconds
	 * 
	 * @param timeoutInMs
	 */
	public final void startTimeout(int timeoutInMs) {
		try {
			// timeoutInMs is not used; the timeout is always 10 * 1000 = 10000 ms.
			socket.setSoTimeout(10 * 1000);
		} catch (SocketException e) {
			log.error("Exception: ", e);
		}
	}

	/**
	 * Sets the socket timeout to 0
	 * 
	 */
	public final void clearTimeout() {
		try {
			socket.setSoTimeout(0);
		} catch (SocketException e) {
			log.error("Exception: ", e);
		}
	}

	/**
	 * Retrieves the next (unread) line of the inputStream and returns it as
	 * String. (When there's no line, NULL is returned instead)
	 * 
	 * @return String
	 */
	public final String readLine() {

		try {
			// Mark, read and reset leave the line unread, so repeated calls return the same line.
			// A line longer than readAheadLimit (15273 chars) makes reset throw, and the socket is
			// then closed.
			reader.mark(readAheadLimit);
			String s = reader.readLine();
			reader.reset();
			if (s != null) {
				return s;
			} else {
				return null;
			}
		} catch (IOException e) {
			log.info("BufferedReader dead. Closing socket.");
			try {
				socket.close();
			} catch (IOException ioe) {
			    log.debug("Zombie socket.");
			    // The process ends if the socket cannot be closed.
			    System.exit(42);
			}
		}
		return null;
	}
	
	/**
	 * Retrieves the next line and checks, if the line starts with {@code expected}
	 * 
	 * @param expectedStart The String with which the incoming line should start
	 * @return The next line
	 * @throws ValidationException 
	 */
	public final String expectLine(String expectedStart) throws ValidationException {
		String s;
		try {
			reader.mark(readAheadLimit);
			s = reader.readLine();
			// The prefix check ignores case. On a mismatch the reset leaves the line for the next
			// read.
			if (s == null || !s.toLowerCase().startsWith(expectedStart.toLowerCase())) {
				reader.reset();
				throw new ValidationException("Expected: \"" + expectedStart + "\", got: \"" + s + "\"");
			}
			// If there are no paramenters, we should return the string now
			if (s.indexOf(' ') < 0) {
				// A line without a space yields "". Otherwise the text after the first space is
				// returned trimmed, e.g. "LOGIN a b " gives "a b".
				return "";
			}
			// Remove the leading word
			s = s.substring(s.indexOf(' ') + 1).trim();
			return s;
		} catch (IOException e) {
			throw new ValidationException("I/O-Error:" + e.toString()); 
		}
	}
	
	/**
	 * Retrieves the next line and checks, if the line starts with {@code expected}
	 * 
	 * @param expectedStart The String you expect at the start of the line
	 * @return A String array containing all words, except the first one.
	 * @throws ValidationException
	 */
	public final String[] expectTokens(String expectedStart) throws ValidationException {
		String s;
		String[] tokens = null;
		try {
			reader.mark(readAheadLimit);
			s = reader.readLine();
			if (s == null || !s.toLowerCase().startsWith(expectedStart.toLowerCase())) {
				reader.reset();
				throw new ValidationException("Expected: \"" + expectedStart + "\", got: \"" + s + "\"");
			}
			
			// If there are no paramenters, we should return the string now
			if (s.trim().indexOf(' ') < 0) {
				return new String[] {};
			}
			// Remove the leading word
			s = s.substring(s.indexOf(' ') + 1).trim();
			tokens = s.split(" ");
			for (int i = 0; i < tokens.length; ++i) {
				tokens[i] = ClientConnection.unescapeSpaces(tokens[i]);
			}
		} catch (IOException e) {
			throw new ValidationException("I/O-Error:" + e.toString());
		}
		return tokens;
	}

	/**
	 * Removes the next line.
	 * 
	 * 
	 */
	public final void skipLine() {
		if (reader == null) {
			return;
		}
		try {
			// This consumes the line that readLine only peeks at.
			reader.readLine();
		} catch (IOException e) {
		}
	}

	/**
	 * @return the socket's input stream
	 * @throws IOException if the input stream cannot be obtained
	 */
	public final InputStream getInputStream() throws IOException {
		return socket.getInputStream();
	}
}
