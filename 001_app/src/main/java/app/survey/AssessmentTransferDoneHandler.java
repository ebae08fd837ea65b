/*
 * Runs once assessments have been transferred: it clears the score caches, shows the transfer's
 * result through the updater, then submits a save job for the same task.
 */
package app.survey;

import de.talvano.common.actions.ActionRunner;

/** Löscht die Caches, zeigt das Ergebnis an und startet das Speichern. */
final class AssessmentTransferDoneHandler implements Task {
    private TransferAssessmentsTask target;
    private PublishAction owner;

    AssessmentTransferDoneHandler(PublishAction owner, TransferAssessmentsTask target) {
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final void execute() {
        ScoreCalculator.clearCaches();
        // The updater is reached through owner.owner.owner, the same object that the save job
        // receives.
        owner.owner.owner.updater.showResult(target);
        ActionRunner.submit(new SaveProgressJob(owner.owner.owner, target));
    }
}
