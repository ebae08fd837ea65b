package app.survey;

final class DelegatingAction3 extends EmptyListenerAdapter {

    private EvaluationPageBase owner;

    DelegatingAction3(EvaluationPageBase base) {
        super();
        owner = base;
    }

    @Override
    public final void reset() {
        // Only reset reloads the owner's table.
        owner.reloadTable();
    }
}
