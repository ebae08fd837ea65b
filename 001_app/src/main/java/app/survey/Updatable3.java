package app.survey;

/**
 * Told when a dialog closes.
 */
public interface Updatable3 {

    void update();
}
