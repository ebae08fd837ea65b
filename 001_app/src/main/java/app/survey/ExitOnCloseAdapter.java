package app.survey;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Terminates the whole JVM with status 0 as soon as the startup window starts closing.
 */
final class ExitOnCloseAdapter extends WindowAdapter {
    ExitOnCloseAdapter(StartupDialog owner) {
    }

    @Override
    public final void windowClosing(WindowEvent e) {
        System.exit(0);
    }
}
