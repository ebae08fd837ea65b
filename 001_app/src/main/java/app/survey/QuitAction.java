package app.survey;

import de.talvano.zensus.gui.Main;

/**
 * Closing the server login ends the program: the splash is closed and the application exits.
 */
public final class QuitAction implements CloseListener {
    private Main main;

    public QuitAction(Main main) {
        this.main = main;
    }

    @Override
    public final void update() {
        main.closeSplash();
        MainFrame.exitApplication(0);
    }
}
