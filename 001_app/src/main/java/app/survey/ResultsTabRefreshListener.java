/*
 * Sets the results tab's needsRefresh flag on each load event; every other event keeps the
 * adapter's behaviour.
 */
package app.survey;

final class ResultsTabRefreshListener extends EmptyListenerAdapter {

    private ResultsTab state;

    ResultsTabRefreshListener(ResultsTab aState) {
        super();
        state = aState;
    }

    @Override
    public final void load() {
        state.needsRefresh = true;
    }

}
