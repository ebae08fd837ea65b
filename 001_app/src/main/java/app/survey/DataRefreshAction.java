package app.survey;

/**
 * After a participant import the shown view is refreshed, so the new participants appear.
 */
final class DataRefreshAction implements Task {

    DataRefreshAction(ImportParticipantsWizard wizard) {
    }

    @Override
    public final void execute() {
        KlausApplication.refreshUiAfterReset();
    }
}
