/*
 * Data change event whose visit calls personsChanged on the visited listener.
 */
package app.survey;

public final class PersonsChangedVisitor implements DataChangeEvent {

    @Override
    public void visit(DataChangeListener model) {
        model.personsChanged();
    }
}
