/*
 * Change event that asks the visited listener to refresh.
 */
package app.survey;

public final class SecretariatsChangedVisitor implements DataChangeEvent {
    @Override
    public final void visit(DataChangeListener listener) {
        listener.refresh();
    }
}
