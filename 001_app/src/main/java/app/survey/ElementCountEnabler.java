/*
 * Returns a status text for the current selection: a no-element message when the view has no
 * selected block, otherwise whatever that block's checkEditable returns.
 */
package app.survey;

import java.util.Collection;

final class ElementCountEnabler implements CollectionFormatter {
    private ExamView controller;

    ElementCountEnabler(ExamView controller) {
        this.controller = controller;
    }

    public final String format(Collection evt) {
        AbstractQuestionBlock block = controller.getSelectedElement();
        if (block == null) {
            return Messages.getMessage("toolbaritemenabler.er.noelement");
        }
        return block.checkEditable();
    }
}
