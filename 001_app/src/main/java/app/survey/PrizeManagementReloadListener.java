package app.survey;

/**
 * Reloads the prize table on a general data change.
 */
final class PrizeManagementReloadListener extends EmptyListenerAdapter {
    private PrizeManagementPage owner;

    PrizeManagementReloadListener(PrizeManagementPage owner) {
        this.owner = owner;
    }

    @Override
    public final void reset() {
        owner.reloadTable();
    }
}
