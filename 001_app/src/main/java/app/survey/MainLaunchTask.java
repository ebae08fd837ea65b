/*
 * Deferred task that logs the user into an area via Main. The area is read from the dialog when
 * execute runs, not when the task is built.
 */
package app.survey;

import de.talvano.zensus.gui.Main;

public final class MainLaunchTask implements Task3 {
    private User state;
    private AreaSelectionDialog source;
    private Main mainWindow;

    public MainLaunchTask(final Main mainWindow_,
                          final User state_,
                          final AreaSelectionDialog dialog_) {
        this.mainWindow = mainWindow_;
        this.state = state_;
        this.source = dialog_;
    }

    @Override
    public final void execute() {
        Main.loginToAreaFor(this.mainWindow, this.state, this.source.getSelectedArea());
    }
}
