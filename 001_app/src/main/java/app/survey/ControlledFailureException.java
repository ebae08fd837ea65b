package app.survey;

/**
 * Unchecked exception for failed evaluation operations; the constructors mirror those of Exception.
 */
public class ControlledFailureException extends RuntimeException {

    public ControlledFailureException(String message) {
        super(message);
    }

    public ControlledFailureException(String message, Throwable cause) {
        super(message, cause);
    }

    public ControlledFailureException(Throwable cause) {
        super(cause);
    }

    public ControlledFailureException() {
        super();
    }

}
