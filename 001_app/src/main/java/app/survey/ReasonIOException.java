package app.survey;

import java.io.IOException;

/**
 * An IOException that carries the failure that caused it.
 */
public final class ReasonIOException extends IOException {

    public ReasonIOException(String message, Throwable cause) {
        super(message, cause);
    }
}
