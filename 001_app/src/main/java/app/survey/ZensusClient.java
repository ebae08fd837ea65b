/*
 * Talks to the server over one TLS socket with a line-based text protocol. Each request is one
 * line, and readResponse reads each reply, keeping its first word in lastCommand. getInstance
 * creates one shared instance lazily, and shutdown sends QUIT and drops it. After readResponse,
 * callers run throwServerError to turn an ERROR reply into an exception, then branch on
 * lastCommand and consume the line through the reader with expectLine, expectTokens or skipLine.
 * lastLine, lastCommand and the reader's position must therefore stay in step across calls.
 */
package app.survey;

import com.twmacinta.util.MD5;

import de.talvano.common.actions.ActionRunner;
import de.talvano.zensus.Initializer;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Locale;
import java.util.Vector;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.apache.log4j.Logger;

public class ZensusClient {
	
static final Logger LOG = Logger.getLogger(ZensusClient.class);

	private SSLSocket socket;
	SocketLineReader reader;
	private static ZensusClient instance;
	private PrintWriter writer;
	private String lastLine;
	/**
	 * First word of lastLine, or the whole line if it has no space; for example, AUTHOK 17 gives
	 * AUTHOK.
	 */
	private String lastCommand;
	/**
	 * Update channel whose code is sent with CLIENT, CHANGELOG and UPDATE; UpdateType.NONE makes
	 * getChangelog and startUpdate throw UnsupportedOperationException.
	 */
	private UpdateType version;
	
	private ZensusClient(final UpdateType version) throws IOException {
		
		this.version = version;
		LOG.debug("Initializing ssl");
		SSLContext myFactory;
		SSLSocketFactory factory;
		// The context is built from the client's private key store and the server's public key
		// store; if it yields no socket factory, the JVM default factory is used.
		myFactory = SslContextFactory.createSslContext("cl_priv_store", //$NON-NLS-1$
																									"<keystore-password>".toCharArray(), //$NON-NLS-1$
																									"srv_pub_store", //$NON-NLS-1$
																									"<keystore-password>".toCharArray()); //$NON-NLS-1$
		factory = myFactory.getSocketFactory();
		if (factory == null) {
			LOG.warn("Could not initialize ZensusSSLContext. Using java default."); //$NON-NLS-1$
			factory = (SSLSocketFactory) SSLSocketFactory.getDefault();
		}
		LOG.debug("Creating ssl socket");
		// Host and port come from application preferences; a missing or non-numeric port makes
		// parseInt throw NumberFormatException before any socket exists.
		socket = (SSLSocket)factory.createSocket(AppPreferences.getProperty("zensusserver.host"), //$NON-NLS-1$
                                 								 Integer.parseInt(AppPreferences.getProperty("zensusserver.port"))); //$NON-NLS-1$
		
		LOG.debug("Starting ssl handshake");
		// Starting the handshake here makes TLS failures surface as IOException from the
		// constructor instead of on the first request.
		socket.startHandshake();
		
		reader = new SocketLineReader(socket);
		
		
		try {
			// UTF-8 writer with auto-flush; if it cannot be built, the socket is closed before the
			// IOException is rethrown.
			writer = new PrintWriter(
										new OutputStreamWriter(socket.getOutputStream(), "UTF-8"), //$NON-NLS-1$
										true);
		}catch (IOException ioe) {
			LOG.error("Could not create PrintWriter. Exiting.");
			socket.close();
			throw ioe;
		}
		
	}
	

	/**
	 * The version argument counts only on the first call; later calls return the existing instance
	 * whatever version they pass. The method is not synchronized.
	 */
	public static ZensusClient getInstance(final UpdateType version) throws IOException {
		
		if (instance == null) {
			LOG.debug("Creating uniqueZensusClient");
			instance = new ZensusClient(version);
		}
		return instance;
	}
	
	/**
	 * Does nothing when no instance exists; instance is cleared only if quit returns normally, so
	 * an IOException from quit leaves the old instance in place.
	 */
	public static void shutdown() throws IOException {
		
		if(instance == null){
			return;
		} else {
			instance.quit();
			instance = null;
		}
		
	}


	/**
	 * Acts only when lastCommand is ERROR. If expectLine returns AUTH bad password, then origin is
	 * AUTH and reason is bad password, and AuthenticationException is thrown; any other origin
	 * throws CommunicationException. Without a space after the first character, the whole text is
	 * the origin and the reason stays empty.
	 */
	private void throwServerError() throws AuthenticationException, CommunicationException{
		
		if(!lastCommand.equals("ERROR")) //$NON-NLS-1$
			return;
		
		String origin = ""; //$NON-NLS-1$
		String reason = ""; //$NON-NLS-1$
		
		try{
			origin = reader.expectLine("ERROR"); //$NON-NLS-1$
		}catch (ValidationException ve){
			LOG.error("This should not happen");
			return;
		}
		
		int whitePos;
		
		if((whitePos = origin.indexOf(' ')) > 0){
			reason = origin.substring(whitePos +1);
			origin = origin.substring(0, whitePos);
		}
		
		
		LOG.info("Server sent error message: Origin: " + origin + ", reason: \"" + reason + "\""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		
		if(origin.equals("AUTH")){ //$NON-NLS-1$
			throw new AuthenticationException(reason);
		} else {
			throw new CommunicationException(reason);
		}
			
	}
	
	/**
	 * Sends QUIT and reads the reply; a dead server or an ERROR reply leads to an early socket
	 * close.
	 */
	private void quit() throws IOException {
	
		sendLine("QUIT"); //$NON-NLS-1$
		
		try{
			readResponse();
		}catch(ServerConnectionException sce){
			try{
				socket.close();
			}catch(IOException ioe){
				LOG.error("Could not close socket for client."); //$NON-NLS-1$
			}
		}
		
		
		
		try{
			throwServerError();
		}catch(AuthenticationException ae){
			try{
				socket.close();
			}catch(IOException ioe){
				LOG.error("Could not close socket for client."); //$NON-NLS-1$
				return;
			}
		}catch(CommunicationException ce){
			try{
				socket.close();
			}catch(IOException ioe){
				LOG.error("Could not close socket for client."); //$NON-NLS-1$
				return;
			}
		}
		socket.close();
			
	}
	
	/**
	 * Every request is a single line and is flushed at once, because the caller reads the reply
	 * right after.
	 */
	private void sendLine(final String line){
		
		writer.println(line);
		writer.flush();
		
	
		
	}
	
	/**
	 * Sends the lower-cased language, country and variant; for example, Locale.GERMANY gives
	 * LANGUAGE de de with a trailing space for the empty variant. A LANGUAGEOK reply is consumed
	 * and logged, and any other non-error reply is skipped without an exception.
	 */
	public final void setLanguage(final Locale lang) throws IOException, ServerConnectionException,
			AuthenticationException, CommunicationException {
		
		String language = lang.getLanguage().toLowerCase();
		String country = lang.getCountry().toLowerCase();
		String variant = lang.getVariant().toLowerCase();
		
		sendLine("LANGUAGE " + language + " " + country + " " + variant); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		
		readResponse();
		
		throwServerError();
		
		if(lastCommand.equals("LANGUAGEOK")) { //$NON-NLS-1$
			String serverLang = null;
			try{
				serverLang = reader.expectLine("LANGUAGEOK"); //$NON-NLS-1$
			}catch(ValidationException ve){
				LOG.error("This should not happen.");
				throw new CommunicationException(Messages.getMessage("zensusclient.er.genericprotocolerror", Integer.valueOf(39)));
			}
			
			LOG.debug("Server set language: " + serverLang);
		} else {
			LOG.error("The Server sent an unexpected answer: " + lastLine); //$NON-NLS-1$
			reader.skipLine();
		}
		
		
		
		
	}
	
	/**
	 * User name and password have their spaces escaped by ClientConnection, and the client id from
	 * Initializer comes first. An AUTHOK payload is parsed as the numeric user id, so a
	 * non-numeric value throws NumberFormatException. Any other non-error reply is skipped and
	 * raises CommunicationException with protocol error code 38.
	 */
	public final int authenticate(final String uname, final String passwd) throws IOException,
			ServerConnectionException, AuthenticationException, CommunicationException {
		
		String username = ClientConnection.escapeSpaces(uname);
		String password = ClientConnection.escapeSpaces(passwd);
		sendLine("AUTH " + Initializer.getClientId() + " " + username + " " + password + " "); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$

		readResponse();
		
		throwServerError();
		
		if(lastCommand.equals("AUTHOK")){ //$NON-NLS-1$
			String userId = null;
			
			try{
				userId =  reader.expectLine("AUTHOK"); //$NON-NLS-1$
			}catch(ValidationException ve){
				LOG.error("This should not happen.");
				throw new CommunicationException(Messages.getMessage("zensusclient.er.genericprotocolerror", Integer.valueOf(37)));
			}
			
			return Integer.parseInt(userId);
		}else{
			LOG.error("The Server sent an unexpected answer: " + lastLine); //$NON-NLS-1$
			reader.skipLine();
			
			throw new CommunicationException(Messages.getMessage("zensusclient.er.genericprotocolerror", Integer.valueOf(38)));
		}

	
	}

	/**
	 * A null line means the connection ended and throws ServerConnectionException; otherwise, for
	 * example, TELLINGDB a b sets lastCommand to TELLINGDB. The line is consumed later through the
	 * reader by the caller.
	 */
	private void readResponse() throws IOException, ServerConnectionException {
		lastLine = reader.readLine();
		
		if(lastLine == null){
			LOG.info("Server is dead. Exiting");
			throw new ServerConnectionException();
		}
		
		LOG.debug("Got message: " + lastLine); //$NON-NLS-1$
		lastCommand = lastLine;
		
		if(lastLine.indexOf(' ') >= 0)
			lastCommand = lastLine.substring(0, lastLine.indexOf(' '));
	}


	/**
	 * Returns null for an AUTH error or any reply other than TELLINGDB; other server errors
	 * propagate as CommunicationException.
	 */
	public final DatabaseConnectionInfo getDatabaseConfig() throws IOException, ServerConnectionException,
			CommunicationException {

		SqlDialect dbms;
		String
				url,
				user,
				pass,
				ssl_s,
				dbName;
		boolean ssl;

		sendLine("TELLDB"); //$NON-NLS-1$
		readResponse();
		try{
			throwServerError();
		}catch(AuthenticationException says_what_the_fuck){
			LOG.error("in handleError", says_what_the_fuck);
			return null;
		}
		
		if(lastCommand.equals("TELLINGDB")){ //$NON-NLS-1$
			String[] tokens = null;


			
			try{
				tokens = reader.expectTokens("TELLINGDB"); //$NON-NLS-1$
			}catch(ValidationException ve){
				LOG.error("This should not happen.", ve);
			}

			assert(tokens != null);
			
			
			// Tokens are read by position: 0 url, 1 user, 2 password, 3 SSL flag, 4 database name.
			// Fewer than five tokens throws ArrayIndexOutOfBoundsException.
			ssl_s = tokens[3];
			
			
			// Only the exact value nossl turns SSL off; any other flag value enables it.
			if(ssl_s.equals("nossl"))  //$NON-NLS-1$
				ssl = false;
			else
				ssl = true;

			dbName = tokens[4];

			url = 		tokens[0];
			// The SQL dialect is derived from the URL; the server does not send it separately.
			dbms = SqlDialect.forUrl(url);
			user = 		tokens[1];
			pass = 		tokens[2];
 

			
			return new DatabaseConnectionInfo("client.database", "default", dbName, user, pass, url, "", dbms, ssl); //$NON-NLS-1$ //$NON-NLS-2$ 
		} else {
			return null;
		}
		
	}
	
	/**
	 * Registers the escaped version string and the update channel code. CLIENTOK returns true.
	 * UPDATEAVAILABLE with exactly three tokens (size, file name, checksum) fetches the changelog
	 * and throws UpdateAvailableException carrying all four; any other token count throws
	 * ServerProtocolException. AUTH errors and unexpected replies return false.
	 */
	public final boolean registerClient() throws IOException, ServerConnectionException, CommunicationException,
			ServerProtocolException, UpdateAvailableException {

		String versionString = Initializer.getVersionString();
		versionString = ClientConnection.escapeSpaces(versionString);
		
		sendLine("CLIENT " + versionString + ' ' + version.getCode()); //$NON-NLS-1$
		readResponse();
		try{
			throwServerError();
		}catch(AuthenticationException says_what_the_fuck){
			LOG.error("Warum auch immer: ", says_what_the_fuck);
			return false;
		}
		
		if(lastCommand.equals("CLIENTOK")){ //$NON-NLS-1$
			reader.skipLine();
			return true;
		}else if(lastCommand.equals("UPDATEAVAILABLE")){ //$NON-NLS-1$
			String[] updateInfo;
			try{
				updateInfo = reader.expectTokens("UPDATEAVAILABLE"); //$NON-NLS-1$
			}catch(ValidationException ve){
				LOG.error("Should not happen: ", ve);
				return false;
			}
			if(updateInfo.length != 3){
				throw new ServerProtocolException(Messages.getMessage("zensusclient.er.serversentunexpectedmessage"));
			}else{
				// A non-numeric size throws NumberFormatException.
				int size = Integer.parseInt(updateInfo[0]);
				String filename = updateInfo[1];
				String checksum = updateInfo[2];
				
				// With UpdateType.NONE this throws UnsupportedOperationException before
				// UpdateAvailableException can be thrown.
				String[] changelog = getChangelog();
				
				LOG.debug("Throwing UpdateAvailableException");
				throw new UpdateAvailableException(size, filename, checksum, changelog);
			}
		}else{
			LOG.error("The Server sent an unexpected answer: " + lastLine); //$NON-NLS-1$
			reader.skipLine();
			return false;
		}

	}


	/**
	 * Reads a changelog framed by BEGINCHANGELOG and ENDCHANGELOG; every line between them is kept
	 * whole, first word included, in arrival order. Returns null when the server has none, on an
	 * AUTH error, or on an unexpected reply.
	 */
	private String[] getChangelog() throws IOException, ServerConnectionException, CommunicationException {
		
		if(version == UpdateType.NONE){
			throw new UnsupportedOperationException("Diese Version kann nicht aktualisiert werden."); //$NON-NLS-1$
		}else{
			sendLine("CHANGELOG " + version.getCode()); //$NON-NLS-1$
			readResponse();
			try{
				throwServerError();
			}catch(AuthenticationException sehr_sonderbar){
				LOG.error("Warum auch immer: ", sehr_sonderbar);
				return null;
			}
			if(lastCommand.equals("CHANGELOGNOTAVAILABLE")){ //$NON-NLS-1$
				reader.skipLine();
				return null;
			} else if(lastCommand.equals("BEGINCHANGELOG")){ //$NON-NLS-1$
				reader.skipLine(); //command line
				Vector<String> lines = new Vector<String>(30, 10);
				readResponse();
				// The loop ends only on an ENDCHANGELOG line; if the connection drops first,
				// readResponse throws ServerConnectionException and no partial list is returned.
				while(!lastCommand.equals("ENDCHANGELOG")){ //$NON-NLS-1$
					reader.skipLine();
					lines.add(lastLine);
					readResponse();
				}
				reader.skipLine(); //end line command
				
				// Copies the collected lines into an array of exactly their count; an empty
				// changelog gives a zero-length array, not null.
				String[] result = new String[lines.size()];
				for(int i = 0; i < lines.size(); i++){
					result[i] = lines.elementAt(i);
				}
				return result;
			}else {
				LOG.error("The Server sent an unexpected answer: " + lastLine); //$NON-NLS-1$
				reader.skipLine();
				return null;
			}
		}
	}


	/**
	 * On BEGINUPDATE, a timeout of 10000 is started on the reader, and its input stream goes to an
	 * UpdateDownloadTask expecting size bytes. UpdateVerifyTask, holding md5sum, becomes the
	 * task's cancel handler. The download runs after submit, so this method returns before it
	 * ends; if the stream cannot be obtained, the user is told and the application exits with
	 * status 1.
	 */
	public final void startUpdate(final int size, final String md5sum) throws IOException,
			ServerConnectionException, CommunicationException {
		
		if(version == UpdateType.NONE){
			throw new UnsupportedOperationException("Diese Version kann nicht aktualisiert werden."); //$NON-NLS-1$
		}else{
			sendLine("UPDATE " + version.getCode()); //$NON-NLS-1$
			readResponse();
			try{
				throwServerError();
			}catch(AuthenticationException sehr_sonderbar){
				LOG.error("Warum auch immer: ", sehr_sonderbar);
				return;
			}
			if(lastCommand.equals("BEGINUPDATE")){ //$NON-NLS-1$
				reader.skipLine();
				reader.startTimeout(10000);
				try{
					UpdateDownloadTask task = new UpdateDownloadTask(reader.getInputStream(), size);
					task.setCancelHandler(new UpdateVerifyTask(this, task, md5sum));
					task.messageListener = new DownloadErrorHandler(this);
					task.errorHandler = new DownloadCancelHandler(this);
					ActionRunner.submit(task);
				} catch (IOException ioe) {
					UiFactory.showMessage(Messages.getMessage("zensusclient.er.updatefailed.title"), Messages.getMessage("zensusclient.er.updatefailed.message"));
					MainFrame.exitApplication(1);
				}
				return;
			}else {
				LOG.error("The Server sent an unexpected answer: " + lastLine); //$NON-NLS-1$
				reader.skipLine();
			}
		}
		
		
	}

	/**
	 * Compares the checksum of the downloaded update with the expected one.
	 * A matching checksum is signalled by throwing UpdateCompleteException.
	 */
	static void verifyUpdate(final ZensusClient client, final UpdateDownloadTask task, final String md5sum)
			throws IOException, ServerProtocolException, UpdateCompleteException {
		// The pending line on the reader is skipped before the downloaded bytes are hashed.
		client.reader.skipLine();
		byte[] data = task.getData();
		MD5.initNativeLibrary(false);
		MD5 md5 = new MD5();
		md5.Update(data);
		String checksum = md5.asHex();
		// The hex strings are compared case-sensitively, so md5sum must match the case asHex
		// produces; on a mismatch the stored update file name preference is cleared.
		if(!checksum.equals(md5sum)){
			LOG.error("Checksums do not match.");
			AppPreferences.setProperty("update.filename", null); //$NON-NLS-1$
			throw new ServerProtocolException(Messages.getMessage("zensusclient.er.checksumerror"));
		}
		throw new UpdateCompleteException();
	}

	




	
}
