/*
 * When notified, unlocks and exits through MainFrame with status 0 and the user's id; the Main
 * argument is not kept.
 */
package app.survey;

import de.talvano.zensus.gui.Main;

public final class MainFrameSwitchTask implements CloseListener {
    private User state;

    public MainFrameSwitchTask(final Main mainWindow_, final User state_) {
        this.state = state_;
    }

    @Override
    public final void update() {
        MainFrame.unlockAndExit(0, this.state.getId().intValue());
    }
}
