/*
 * Checked exception whose only content is the wrapped cause.
 */
package app.survey;

public final class CipherSetupException extends Exception {
    public CipherSetupException(Throwable e) {
        super(e);
    }
}
