package app.survey;

/**
 * Stores values by integer index.
 */
public interface IndexedValueStore
{
    /**
     * Return a previously stored value.
     */
    Object get(int index);

    /**
     * Save the given value at the given position.
     */
    void set(Object value, int index);

    /** Return if the value at position index was previously set. */
    boolean isSet(int index);

    /**
     * Reset the stored values.
     */
    void reset(int[] newValueCount);

    /**
     * Return a textual description of the values.
     */
    String getLabel();
}
