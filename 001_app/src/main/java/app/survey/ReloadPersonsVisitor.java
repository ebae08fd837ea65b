package app.survey;

public final class ReloadPersonsVisitor implements DataChangeEvent {

    @Override
    public void visit(DataChangeListener model) {
        model.personsChanged();
    }
}
