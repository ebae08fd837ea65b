package app.survey;

/**
 * Interface to query an object for an {@link StepListener}
 * 
 */
interface ItemResolver {
    /**
     * Maps a key to its StepListener; attach hands over the global input controls.
     */
    StepListener lookup(Object key);
    void attach(ValueSource globalInputControls);
}
