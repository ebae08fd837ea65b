package app.survey;

/**
 * Reloads the user table when users are created or changed.
 */
final class UserManagementReloadListener extends EmptyListenerAdapter {
    private UserManagementSection owner;

    UserManagementReloadListener(UserManagementSection owner) {
        this.owner = owner;
    }

    @Override
    public final void usersChanged() {
        owner.reloadTable();
    }
}
