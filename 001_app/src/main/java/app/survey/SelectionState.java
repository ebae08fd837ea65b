package app.survey;

/**
 * State flags and actions of a selection component.
 */
public interface SelectionState {
    /**
     * Implementations report their state through these three flags and respond to reset and
     * refresh.
     */
    public boolean isActive();

    public boolean isValid();

    public boolean isReady();

    public void reset();

    public void refresh();
}
