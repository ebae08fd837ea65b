/*
 * Progress task with priority 3 and a localized name from the "licence.ti" message; execute saves
 * the license key text taken from the owning dialog.
 */
package app.survey;

final class LicenceAction extends ProgressTask {
    private LicenseRegistrationDialog owner;

    @Override
    public final int getPriority() {
        return 3;
    }

    @Override
    public final String getActionName() {
        return Messages.getMessage("licence.ti", new Object[0]);
    }

    @Override
    public final void execute() {
        LicenseRegistrationDialog owner = this.owner;
        // The text is read when the task runs, not when it is created, so the field's latest
        // content is the one that gets saved.
        String key = owner.licenseText.getText();
        LicenseKey.saveKey(key);
    }


    LicenceAction(LicenseRegistrationDialog keyPage) {
        owner = keyPage;
    }
}
