package app.survey;

/**
 * Unchecked failure while reading an XML file; the message says what went wrong, or is null.
 */
public class XmlReadException extends RuntimeException {

    public XmlReadException(String message) {
        super(message);
    }
}
