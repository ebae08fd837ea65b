package app.survey;

import de.talvano.zensus.gui.Main;

/**
 * Übernimmt nach der Anmeldung den eingegebenen Namen und setzt den Start im Hauptprogramm fort.
 */
public final class ApplyUserSettingsTask implements Task3 {

    private User user;
    private UserLoginDialog area;
    private Main main;

    /**
     * Konstruktor
     *
     * @param main
     *            das Hauptfenster
     * @param user
     *            der Nutzer
     * @param area
     *            der Anmeldedialog mit dem eingegebenen Namen
     */
    public ApplyUserSettingsTask(Main main, User user, UserLoginDialog area) {
        this.main = main;
        this.user = user;
        this.area = area;
    }

    @Override
    public final void execute() {
        // The name is read when the task runs rather than when the task is built.
        Main.applyUserSettings(main, user, area.getKey());
    }

}
