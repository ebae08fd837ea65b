/*
 * Task that, when executed, hands the task's addresses to the mail editor as recipients, using the
 * listener dialog's parent.
 */
package app.survey;

final class LecturerAddressesApplyAction implements Task {

    private LecturerAddressTask task;

    private LecturerAddressesListener listener;

    LecturerAddressesApplyAction(LecturerAddressesListener listener, LecturerAddressTask task) {
        this.listener = listener;
        this.task = task;
    }

    @Override
    public final void execute() {
        MailEditorPanel.applyRecipients(listener.dialog.parent, task.addresses);
    }
}
