/*
 * Joins two ObjectBoundAction instances into one action. The first action supplies every name,
 * label, button text and message, while execute and setValue reach both actions, always first and
 * then second.
 */
package app.survey;

public final class CompositeEditor extends AbstractZeroBase {

    private ObjectBoundAction first;
    private ObjectBoundAction second;

    public CompositeEditor(ObjectBoundAction first, ObjectBoundAction second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final void execute() {
        // Führt beide Aktionen nacheinander aus
        first.aborted = false;
        first.execute();
        first.fireFinishedEvent();
        // The second action runs regardless of how the first ended, because its flag is reset and
        // nothing checks the first action's aborted flag in between. Each action fires its own
        // finished event right after it executes.
        second.aborted = false;
        second.execute();
        second.fireFinishedEvent();
    }

    @Override
    public final String getActionName() {
        return first.getActionName();
    }

    @Override
    public final String getDisplayName() {
        return first.getDisplayName();
    }

    @Override
    public final String getLabel(Object o) {
        return first.getLabel(o);
    }

    @Override
    public final String getLabel() {
        return first.getLabel();
    }

    @Override
    public final String getButtonText() {
        return first.getButtonText();
    }

    @Override
    public final void setValue(Object e) {
        // Both actions receive the same value object, in the same order they execute.
        first.setValue(e);
        second.setValue(e);
    }

    @Override
    public final String getNotApplicableMessage() {
        return first.getNotApplicableMessage();
    }
}
