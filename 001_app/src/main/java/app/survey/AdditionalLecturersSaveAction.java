/*
 * Saves the lecturers entered in the panel onto the Evaluation that the EventManager currently
 * holds, each time it is executed.
 */
package app.survey;

final class AdditionalLecturersSaveAction implements Executable {
    private EventManager node;
    private AdditionalLecturersPanel view;

    AdditionalLecturersSaveAction(EventManager node, AdditionalLecturersPanel panel) {
        this.node = node;
        this.view = panel;
    }

    @Override
    public final void execute() {
        this.view.saveLecturers((Evaluation) this.node.getItem());
    }
}
