package app.survey;

/**
 * Thrown when a scanned image that must be black and white has other colours or grey levels.
 */
public class NotMonochromeException extends AppException {

    public NotMonochromeException(String message) {
        super(message);
    }
}
