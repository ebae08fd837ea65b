/*
 * Reasons a lock attempt can fail; toString returns a short English label instead of the constant
 * name.
 */
package app.survey;

public enum LockFailureReason {
    LOCKED_BY_OTHER_USER("Locked by other user"),
    UNKNOWN_REASON("Unknown reason"),
    SQLEXCEPTION("SQL exception"),
    LOCKED_BY_OTHER_CLIENTID("Locked by other client id");

    private String label;

    LockFailureReason(String label) {
        this.label = label;
    }

    @Override
    public final String toString() {
        return this.label;
    }
}
