package app.survey;

final class SafeRunTask implements Task3 {
    private RankingView owner;

    SafeRunTask(final RankingView owner) {
        this.owner = owner;
    }

    @Override
    public final void execute() {
        try {
            // Only EvaluationException2 is caught and logged. Other exceptions propagate out of
            // execute.
            owner.actionGroup.getAction().execute();
        } catch (EvaluationException2 e) {
            RankingView.logger.error("", e);
        }
    }
}
