package app.survey;

/**
 * Reloads the archived persons when persons change.
 */
final class PersonArchiveReloadListener extends EmptyListenerAdapter {
    private PersonArchiveAction owner;

    PersonArchiveReloadListener(PersonArchiveAction owner) {
        this.owner = owner;
    }

    @Override
    public final void personsChanged() {
        owner.reloadTable();
    }
}
