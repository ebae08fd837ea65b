package app.survey;

/**
 * Runs when the recognition task has finished: the wizard goes on to the verification of the
 * recognized pages.
 */
final class DoneHandler implements Task {

    private StartTaskListener owner;

    DoneHandler(StartTaskListener owner) {
        this.owner = owner;
    }

    @Override
    public final void execute() {
        owner.holder.showCard("verify");
    }
}
