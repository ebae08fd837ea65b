package app.survey;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * helper class to propagate state change to appropriate {@link MultipleChoicePanel}.
 *
 */
final class TextChangeHandler implements DocumentListener {

    private MultipleChoicePanel owner;
    
    /**
     * initializes.
     * @param owner
     */
    TextChangeHandler(MultipleChoicePanel owner) {
        this.owner = owner;
    }

    @Override
    public final void insertUpdate(DocumentEvent event) {
        owner.updateMultipleAllowedState();
    }

    @Override
    public final void removeUpdate(DocumentEvent event) {
        owner.updateMultipleAllowedState();
    }

    @Override
    public final void changedUpdate(DocumentEvent event) {
        // not quite interesting here
    }

}
