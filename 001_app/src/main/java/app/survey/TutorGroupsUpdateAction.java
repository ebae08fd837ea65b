/*
 * When executed, makes the selector panel update its groups for the Evaluation the EventManager
 * holds.
 */
package app.survey;

final class TutorGroupsUpdateAction implements Executable {
    private EventManager node;
    private TutorGroupsPanel selector;

    TutorGroupsUpdateAction(EventManager node, TutorGroupsPanel selector) {
        this.node = node;
        this.selector = selector;
    }

    @Override
    public final void execute() {
        this.selector.updateGroups((Evaluation) this.node.getItem());
    }
}
