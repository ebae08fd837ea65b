/*
 * Task that opens the success dialog over the main frame, but only when the dialog's license text
 * is not blank; a text of only spaces shows nothing.
 */
package app.survey;

/**
 * Informs the user about successful completion of the registration request.
 */
final class RegistrationSuccessListener implements Task {
    private LicenseRegistrationDialog owner;

    RegistrationSuccessListener(LicenseRegistrationDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void execute() {
        if(owner.licenseText.getText().trim().length() > 0) {
            UiFactory.openDialog(Messages.getMessage("licdia.wt.registration.successful"),
                    Messages.getMessage("licdia.in.registration.successful"), true, FrameHolder.getFrame(), null);
        }
    }
}
