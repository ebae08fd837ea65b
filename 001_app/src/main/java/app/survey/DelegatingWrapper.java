/*
 * Adapts a single chosen value to an inner ObjectBoundAction that expects a List: setValue and
 * getLabel wrap the value in a one-element list, and the name, priority and label come from the
 * inner action.
 */
package app.survey;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands a single chosen value to an action that works on a list of values, as a list of one.
 */
final class DelegatingWrapper extends ObjectBoundAction {
    private ObjectBoundAction inner;

    /**
     * The owner argument is not stored.
     */
    DelegatingWrapper(EvaluationDefaults2 owner, ObjectBoundAction inner) {
        this.inner = inner;
    }

    @Override
    public final void setValue(Object value) {
        super.setValue(value);
        List values = new ArrayList(1);
        values.add(value);
        inner.setValue(values);
    }

    @Override
    public final void execute() {
        // The inner action's aborted flag is reset before each run, so an earlier abort does not
        // carry over to this one.
        inner.aborted = false;
        inner.execute();
    }

    @Override
    public final String getActionName() {
        return inner.getActionName();
    }

    @Override
    public final int getPriority() {
        return inner.getPriority();
    }

    @Override
    public final String getLabel() {
        return inner.getLabel();
    }

    @Override
    public final String getLabel(Object value) {
        List values = new ArrayList(1);
        values.add(value);
        return inner.getLabel(values);
    }
}
