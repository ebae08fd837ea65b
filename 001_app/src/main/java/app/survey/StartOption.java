package app.survey;

/**
 * Switches of the program that are read from the settings; each is on when its property (the
 * constant's name in lower case) is "true".
 */
public enum StartOption {
    /** The create views keep the entered values for the next entry. */
    DONT_CLEAR_ANLEGEVIEWS;

    public String getKey() {
        return name().toLowerCase();
    }
}
