/*
 * A task that clears score caches, prepares the result view for a reload, then switches the
 * application to the generic questionnaire.
 */
package app.survey;

final class ResultReloadTask implements Task {

    private KlausResultView target;

    ResultReloadTask (KlausResultView target) {
        this.target = target;
    }

    @Override
    public final void execute() {
        ScoreCalculator.clearCaches();
        target.prepareReload();
        KlausApplication.useGenericQuestionnaire();
    }

}
