package app.survey;

/**
 * Hands out the shared instance of a stored object by its key.
 */
public interface ValueSource {

    StepListener lookup(Object key);

    /**
     * Drops what is held, so the next use reads from the database again.
     */
    void clear();
}
