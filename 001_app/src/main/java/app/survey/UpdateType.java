package app.survey;

/**
 * The kind of client that asks the central server for updates. Its code is sent with the
 * CLIENT, CHANGELOG and UPDATE commands; NONE is a client that cannot be updated that way.
 */
public enum UpdateType {
    NONE("none"),
    BETREUER("betreuer");

    private final String code;

    UpdateType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
