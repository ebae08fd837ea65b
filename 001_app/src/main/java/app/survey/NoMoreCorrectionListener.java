package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards button presses to the owner's verify screen, which saves and moves the pages first.
 */
final class NoMoreCorrectionListener implements ActionListener {

    final TextAnswerRecognitionPanel owner;

    NoMoreCorrectionListener(TextAnswerRecognitionPanel owner) {
        this.owner = owner;
    }

    /**
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public final void actionPerformed(ActionEvent evt) {
        // Each press hands a new PublishAction, with this listener as its argument, to the owner's
        // verify screen, which runs it once the pages are moved.
        owner.verifyScreen.exportResults(new PublishAction(this));
    }
}
