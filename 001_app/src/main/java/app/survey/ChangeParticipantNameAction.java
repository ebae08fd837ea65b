/*
 * Progress task that copies the first and last name fields of a ChangeParticipantNameDialog onto
 * the lecturer of that dialog's participant, then calls finish on the lecturer.
 */
package app.survey;

final class ChangeParticipantNameAction extends ProgressTask {
    private ChangeParticipantNameDialog panel;

    @Override
    public final int getPriority() {
        return 0;
    }

    @Override
    public final void execute() {
        this.panel.participant.getLecturer().setVorname(this.panel.firstNameField.getText());
        this.panel.participant.getLecturer().setName(this.panel.lastNameField.getText());
        // finish runs only after both names are set, so it sees both new values.
        this.panel.participant.getLecturer().finish();
    }

    @Override
    public final String getActionName() {
        return Messages.getMessage("klausreco.ti.change.participant.name", new Object[0]);
    }

    ChangeParticipantNameAction(ChangeParticipantNameDialog panel) {
        this.panel = panel;
    }
}
