package app.survey;

/**
 * Ignores every visited listener, for places that need a DataChangeEvent but no reaction.
 */
public final class IndicatorsChangedVisitor implements DataChangeEvent {

    @Override
    public void visit(DataChangeListener value) {
        // empty
    }

}
