package app.survey;

/**
 * Base of the single object-bound actions. They rank below batches (priority 0); the object they
 * act on is the value set through setValue.
 */
public abstract class AbstractZeroBase extends ObjectBoundAction {

    /**
     * Subclasses give their name as getActionName, getName or getTitle; the others follow from it.
     */
    @Override
    public String getActionName() {
        return getTitle();
    }

    @Override
    public int getPriority() {
        return 0;
    }

    /**
     * Returns the reason the action does not apply to the object, or null when it does.
     */
    @Override
    public String getLabel(Object object) {
        return getNotApplicableMessage(object);
    }

    public String getNotApplicableMessage(Object object) {
        return getDisabledReason(object);
    }

    public String getDisabledReason(Object object) {
        return null;
    }

    public String getShortDescription() {
        return getDescription();
    }

    public String getMenuName() {
        return getDisplayName();
    }

    public String getTitle() {
        return getName();
    }

    public String getActionLabel() {
        return getLabel();
    }
}
