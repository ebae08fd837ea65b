package app.survey;

/**
 * Why the last mail could not be sent.
 */
public final class ErrorInfo {

    private final String reason;

    public ErrorInfo(String reason) {
        this.reason = reason;
    }

    @Override
    public String toString() {
        return reason;
    }
}
