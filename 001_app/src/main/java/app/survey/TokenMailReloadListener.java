package app.survey;

/**
 * Reloads the token mail table when courses change. All other events keep the adapter's
 * behaviour.
 */
final class TokenMailReloadListener extends EmptyListenerAdapter {

    private TokenMailPanel controller;

    TokenMailReloadListener(TokenMailPanel aController) {
        super();
        controller = aController;
    }

    @Override
    public final void coursesChanged() {
        controller.reloadTable();
    }

}
