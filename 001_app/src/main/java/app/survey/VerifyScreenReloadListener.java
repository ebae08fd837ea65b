/*
 * Ignores the text it receives and reloads the verify screen reached through the PublishAction's
 * chain of owners.
 */
package app.survey;

final class VerifyScreenReloadListener implements TextListener {
    private PublishAction owner;

    VerifyScreenReloadListener(PublishAction owner) {
        this.owner = owner;
    }

    @Override
    public final void onValue(String text) {
        owner.owner.owner.verifyScreen.reload();
    }
}
