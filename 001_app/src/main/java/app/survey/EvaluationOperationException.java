package app.survey;

/**
 * Checked exception for failed evaluation operations; the constructors mirror those of Exception.
 */
public class EvaluationOperationException extends Exception {

    public EvaluationOperationException(String message) {
        super(message);
    }

    public EvaluationOperationException(String message, Throwable cause) {
        super(message, cause);
    }

    public EvaluationOperationException(Throwable cause) {
        super(cause);
    }

    public EvaluationOperationException() {
        super();
    }

}
