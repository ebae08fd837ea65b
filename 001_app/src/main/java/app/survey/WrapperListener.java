package app.survey;

final class WrapperListener implements TextListener {
    private PublishAction owner;

    WrapperListener(PublishAction owner) {
        this.owner = owner;
    }

    @Override
    public final void onValue(String text) {
        owner.owner.owner.verifyScreen.reload();
    }
}
