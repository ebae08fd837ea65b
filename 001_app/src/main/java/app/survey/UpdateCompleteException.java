package app.survey;

/**
 * Signals that a downloaded update arrived complete, with the checksum the server named.
 */
public final class UpdateCompleteException extends Exception {
    public UpdateCompleteException() {
        super("Update complete");
    }
}
