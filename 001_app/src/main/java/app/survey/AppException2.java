package app.survey;

/**
 * Unchecked failure while reading an XML file; the message says what went wrong, or is null.
 */
public class AppException2 extends RuntimeException {

    public AppException2(String message) {
        super(message);
    }
}
