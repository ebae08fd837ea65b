package app.survey;

/**
 * The server sent something that does not fit the protocol, or a download failed its check.
 */
public final class ServerProtocolException extends Exception {
    public ServerProtocolException(String message) {
        super(message);
    }
}
