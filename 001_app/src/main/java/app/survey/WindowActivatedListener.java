package app.survey;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Calls close on the window's editor whenever the window is activated.
 */
final class WindowActivatedListener extends WindowAdapter {
    private DocumentWindow owner;

    WindowActivatedListener(DocumentWindow owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void windowActivated(WindowEvent event) {
        ToolTipSurvey target = owner.editor;
        // Without an editor, activation does nothing. Otherwise close() runs on every activation.
        if(target != null) {
            target.close();
        }
    }
}
