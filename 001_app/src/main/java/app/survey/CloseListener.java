package app.survey;

/**
 * Told when a dialog closes.
 */
public interface CloseListener {

    void update();
}
