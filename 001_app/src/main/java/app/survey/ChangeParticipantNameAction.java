package app.survey;

final class ChangeParticipantNameAction extends ProgressTask {
    private ChangeParticipantNameDialog panel;

    @Override
    public final int getPriority() {
        return 0;
    }

    /**
     * The first and last name are copied from the dialog fields, and finish is called only after
     * both are set.
     */
    @Override
    public final void execute() {
        this.panel.participant.getNameParts().setFirstName(this.panel.firstNameField.getText());
        this.panel.participant.getNameParts().setLastName(this.panel.lastNameField.getText());
        this.panel.participant.finish();
    }

    @Override
    public final String getTaskName() {
        return Messages.getMessage("klausreco.ti.change.participant.name", new Object[0]);
    }

    ChangeParticipantNameAction(ChangeParticipantNameDialog panel) {
        this.panel = panel;
    }
}
