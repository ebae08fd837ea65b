package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

/**
 * Diese Klasse sucht sich die selektierten Elemente und gibt diese weiter
 */
final class DuplicateElementsListener implements ActionListener {
    private ExamView controller;

    DuplicateElementsListener(ExamView layout) {
        this.controller = layout;
    }

    /**
     * Takes the selection at click time and passes the whole list to the selection actions.
     */
    public final void actionPerformed(ActionEvent e) {
        List selection = controller.getSelectedElements();
        controller.secondaryView.setValue(selection);
        // stored at once, so the header counts it and an automatic save holds it
        controller.context.setLoading(false);
    }
}
