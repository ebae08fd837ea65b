package app.survey;

/**
 * Source of the area (subject) a user logs in to, read when the login is carried out.
 */
public interface Area {

    /**
     * @return the chosen area
     */
    Subject getKey();
}
