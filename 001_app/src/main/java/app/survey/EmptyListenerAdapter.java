/*
 * Base class for `DataChangeListener` implementations: every callback is an empty method, so a
 * subclass overrides only the events it reacts to. Two methods are final.
 * `globalEvaluationsChanged` always stays a no-op. `getLabel` always returns `toString()`.
 */
package app.survey;

abstract public class EmptyListenerAdapter implements DataChangeListener {
    @Override
    public void reset() {
    }

    @Override
    public void refresh() {
    }

    @Override
    public void coursesChanged() {
    }

    @Override
    public void save() {
    }

    @Override
    public void load() {
    }

    @Override
    public void personsChanged() {
    }

    @Override
    public void subjectsChanged() {
    }

    @Override
    public void evaluationsChanged() {
    }

    @Override
    public void categoriesChanged() {
    }

    @Override
    public void courseTypesChanged() {
    }

    @Override
    public void usersChanged() {
    }

    @Override
    public void mailTemplatesChanged() {
    }

    @Override
    public void documentsChanged() {
    }

    @Override
    public void moveUp() {
    }

    /**
     * Because this is final and empty, no subclass of this adapter can react to global evaluation
     * changes.
     */
    @Override
    final public void globalEvaluationsChanged() {
    }

    @Override
    public void open() {
    }

    @Override
    public void display() {
    }

    @Override
    public void evaluationLinksChanged() {
    }

    /**
     * To give a listener a different label, override `toString`, since this method cannot be
     * overridden.
     */
    @Override
    final public String getLabel() {
        return this.toString();
    }
}
