package app.survey;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Calls close on the window's current perspective whenever the window is activated.
 */
final class WindowActivatedListener extends WindowAdapter {
    private DocumentWindow owner;

    WindowActivatedListener(DocumentWindow owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void windowActivated(WindowEvent event) {
        Describable target = owner.currentPerspective;
        // Without a perspective, activation does nothing. Otherwise close() runs on every activation.
        if(target != null) {
            target.close();
        }
    }
}
