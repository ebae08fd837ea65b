package app.survey;

/**
 * Copies the validator's result to the registration window's license text field.
 */
final class ValueSyncListener implements Task {
    private LicenseRegistrationDialog owner;

    ValueSyncListener(LicenseRegistrationDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void execute() {
        LicdiaOnlineTask task = owner.validator;
        // Replaces the field's current text with the validator's result.
        owner.licenseText.setText(task.result);
    }
}
