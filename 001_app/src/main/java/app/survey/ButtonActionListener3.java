package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards button presses to the owner's dispatcher.
 */
final class ButtonActionListener3 implements ActionListener {

    final TextAnswerRecognitionPanel owner;

    ButtonActionListener3(TextAnswerRecognitionPanel owner) {
        this.owner = owner;
    }

    /**
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public final void actionPerformed(ActionEvent evt) {
        // Each press dispatches a new PublishAction, with this listener as its argument, through
        // the owner's dispatcher.
        owner.dispatcher.dispatch(new PublishAction(this));
    }
}
