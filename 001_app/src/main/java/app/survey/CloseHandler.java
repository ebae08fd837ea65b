package app.survey;

/**
 * Reloads the prize table on a general data change.
 */
final class CloseHandler extends EmptyListenerAdapter {
    private PrizeManagementPage owner;

    CloseHandler(PrizeManagementPage owner) {
        this.owner = owner;
    }

    @Override
    public final void reset() {
        owner.reloadTable();
    }
}
