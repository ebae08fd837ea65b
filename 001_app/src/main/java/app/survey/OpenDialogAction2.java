package app.survey;

import de.talvano.zensus.gui.Main;

/**
 * Ruft im Hauptfenster die Anmeldung des Nutzers für einen Bereich auf.
 */
public final class OpenDialogAction2 implements Task3 {

    private User user;
    private Area area;
    private Main main;

    /**
     * Konstruktor
     *
     * @param main
     *            das Hauptfenster
     * @param user
     *            der Nutzer
     * @param area
     *            Bereich, für den angemeldet werden soll
     */
    public OpenDialogAction2(Main main, User user, Area area) {
        this.main = main;
        this.user = user;
        this.area = area;
    }

    @Override
    public final void execute() {
        // Only the area's key is passed on, and it is read when the task runs rather than when the
        // task is built.
        Main.loginToAreaFor(main, user, area.getKey());
    }

}
