package app.survey;

/**
 * Contact attributes stored with a category; the value is the attribute id in categoryatt.
 */
public enum ContactType {

    EMAIL("email");

    private String value;

    ContactType(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }

    public static ContactType[] all() {
        return values();
    }
}
