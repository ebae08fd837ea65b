package app.survey;

/**
 * Checked exception that keeps the given throwable as its cause.
 */
public final class EvaluationException4 extends Exception {
    public EvaluationException4(Throwable e) {
        super(e);
    }
}
