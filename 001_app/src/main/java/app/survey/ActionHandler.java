package app.survey;

/**
 * Ein Handler für eine Aktion.
 */
public interface ActionHandler {

    /**
     * Stößt eine Aktion an.
     */
    public void execute();
}
