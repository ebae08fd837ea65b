package app.survey;

/**
 * The server sent something that does not fit the protocol, or a download failed its check.
 */
public final class ValidationException2 extends Exception {
    public ValidationException2(String message) {
        super(message);
    }
}
