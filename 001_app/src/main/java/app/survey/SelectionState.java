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

    // named apart from Component.isValid: a view that answers true there is never laid out
    public boolean isStateValid();

    public boolean isReady();

    public void reset();

    public void refresh();
}
