package app.survey;

/**
 * Reloads the archived persons when persons change.
 */
final class CloseAction extends EmptyListenerAdapter {
    private PersonArchiveAction owner;

    CloseAction(PersonArchiveAction owner) {
        this.owner = owner;
    }

    @Override
    public final void personsChanged() {
        owner.reloadTable();
    }
}
