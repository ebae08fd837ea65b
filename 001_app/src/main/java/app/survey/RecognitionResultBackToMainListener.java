/*
 * An action listener that reloads the current perspective; its constructor argument is not kept.
 */
package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RecognitionResultBackToMainListener implements ActionListener {
    RecognitionResultBackToMainListener(RecognitionResultPanel aParamRecognitionResultPanel) {
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        MainFrame.reloadCurrentPerspective();
    }
}
