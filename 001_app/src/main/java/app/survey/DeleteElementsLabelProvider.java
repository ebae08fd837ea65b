package app.survey;

import java.util.Collection;

/**
 * Dieser Generator prueft fuer die Auswahl, ob die Elementaktion moeglich ist
 */
final class DeleteElementsLabelProvider implements CollectionFormatter {
    private ExamView controller;

    DeleteElementsLabelProvider(ExamView layout) {
        this.controller = layout;
    }

    /**
     * The result comes entirely from the element actions' check on the given selection.
     */
    public final String format(Collection evt) {
        return controller.primaryView.format(evt);
    }
}
