package app.survey;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * helper class to propagate state change to appropriate {@link MultipleChoicePanel}.
 *
 */
final class ItemStateHandler implements ItemListener {

    private MultipleChoicePanel owner;
    
    /**
     * initializes.
     * @param owner
     */
    ItemStateHandler(MultipleChoicePanel owner) {
        this.owner = owner;
    }

    @Override
    public final void itemStateChanged(ItemEvent event) {
        owner.updateDenialAnswerState();
    }

}
