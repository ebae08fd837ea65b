package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

/**
 * Diese Klasse reicht die selektierten Elemente an die Elementaktionen weiter
 */
final class ExamViewDeleteListener implements ActionListener {
    private ExamView controller;

    ExamViewDeleteListener(ExamView layout) {
        this.controller = layout;
    }

    /**
     * Reads the selection at click time and hands it unchanged to the element actions.
     */
    public final void actionPerformed(ActionEvent e) {
        List selection = controller.getSelectedElements();
        controller.primaryView.setValue(selection);
        // stored at once, so the header counts it and an automatic save holds it
        controller.context.setLoading(false);
    }

}
