package app.survey;

final class SafeRunTask implements Task3 {
    private RankingView owner;

    SafeRunTask(final RankingView owner) {
        this.owner = owner;
    }

    @Override
    public final void execute() {
        try {
            // Only ControlledFailureException is caught and logged. Other exceptions propagate out of
            // execute.
            owner.actionGroup.getAction().execute();
        } catch (ControlledFailureException e) {
            RankingView.logger.error("", e);
        }
    }
}
