/*
 * When executed, refreshes the status panel's groups for the Evaluation the EventManager holds.
 */
package app.survey;

final class ParticipantSelectAction implements Executable {
    private EventManager node;

    ParticipantSelectAction(EventManager node) {
        this.node = node;
    }

    @Override
    public final void execute() {
        this.node.statusPanel.updateGroups((Evaluation) this.node.getItem());
    }
}
