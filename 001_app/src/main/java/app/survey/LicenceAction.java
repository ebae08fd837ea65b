package app.survey;

final class LicenceAction extends ProgressTask {
    private LicenceKeyPage owner;

    @Override
    public final int getPriority() {
        return 3;
    }

    @Override
    public final String getTaskName() {
        return Messages.getMessage("licence.ti", new Object[0]);
    }

    /**
     * The key is read when the task runs, so text edited after the task was created is what gets
     * saved.
     */
    @Override
    public final void execute() {
        LicenceKeyPage owner = this.owner;
        String key = owner.keyField.getText();
        LicenseKey.saveKey(key);
    }


    LicenceAction(LicenceKeyPage keyPage) {
        owner = keyPage;
    }
}
