/*
 * Listener adapter that reloads the owning section's table each time users change.
 */
package app.survey;

final class SectionReloadListener extends EmptyListenerAdapter {
    private UserManagementSection owner;

    SectionReloadListener(UserManagementSection owner) {
        this.owner = owner;
    }

    @Override
    public final void usersChanged() {
        owner.reloadTable();
    }
}
