package app.survey;

/**
 * Unchecked exception for failed evaluation operations; the constructors mirror those of Exception.
 */
public class EvaluationException2 extends RuntimeException {

    public EvaluationException2(String message) {
        super(message);
    }

    public EvaluationException2(String message, Throwable cause) {
        super(message, cause);
    }

    public EvaluationException2(Throwable cause) {
        super(cause);
    }

    public EvaluationException2() {
        super();
    }

}
