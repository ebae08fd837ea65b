package app.survey;

/**
 * Reloads the user table when users are created or changed.
 */
final class UserActions extends EmptyListenerAdapter {
    private UserManagementSection owner;

    UserActions(UserManagementSection owner) {
        this.owner = owner;
    }

    @Override
    public final void usersChanged() {
        owner.reloadTable();
    }
}
