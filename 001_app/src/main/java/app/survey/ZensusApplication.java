/*
 * Configures the application through overridden hooks: product type, locking, GUI and non-server
 * mode, properties file, splash image and main window. It also seeds a new database. initDatabase
 * resets a sequence, creates subjects, two global evaluations that span twenty years, a superuser
 * and help boxes on portal pages, then commits once. The default user is looked up by the name the
 * superuser gets during seeding. The current area is the subject whose id is semesterId.
 */
package app.survey;

import de.talvano.zensus.Initializer;
import de.talvano.zensus.gui.Main;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Vector;

import org.apache.log4j.Logger;

public class ZensusApplication extends Main
{
    @SuppressWarnings("unused")
    private static final Logger LOG = Logger.getLogger(ZensusApplication.class);
    
    /**
     * This field is public and can change. getCurrentArea reads it on every call, so changing it
     * changes which subject is returned.
     */
    public static int semesterId = 3;

    public static void main(String[] args)
    {
        // The instance passed to runMain supplies the overridden hooks below.
        runMain(args, new ZensusApplication());
    }
    
    /**
     * Each of the hooks that follow returns a fixed value, so the behaviour they select cannot
     * change at runtime.
     */
    @Override
    public final UpdateType getServerInfo()
    {
        return UpdateType.NONE;
    }

    @Override
    protected final ProductType getDbDistribution()
    {
        return ProductType.ZENSUS_ZENTRAL;
    }

    @Override
    public final boolean usesLocking()
    {
        return true;
    }

    @Override
    protected final void initDatabase()
    {
        // This call runs before any create call, so every subject below is created after the
        // sequence reset.
        Initializer.getDataModel().resetSequence("fachseq");
        // Two subjects are created, but tF keeps only the reference to the second, "Zensus". That
        // subject becomes the superuser's subject and the area of every help box.
        Subject tF = Subject.create("TestFach");
        tF = Subject.create("Zensus");
        // The same Calendar is moved forward, so end lies exactly twenty years after start. Both
        // values become java.sql.Date for the global evaluations.
        Calendar calendar = Calendar.getInstance();
        java.sql.Date start = new java.sql.Date(calendar.getTimeInMillis());
        calendar.add(Calendar.YEAR, 20);
        java.sql.Date end = new java.sql.Date(calendar.getTimeInMillis());
        // Both evaluations share these dates, the fourth argument and the trailing flags; only the
        // first argument differs.
        GlobalEvaluation.create("pubcatalogs", start, end, "pubcatalogs", true, false);
        GlobalEvaluation.create("unpubcatalogs", start, end, "pubcatalogs", true, false);
        // This name must match the lookup in getDefaultUser, so renaming one means renaming the
        // other.
        User superUser = User.create("Zensus", "", "info@survey.example", "", "Zensus");
        // The raw list holds only the kept subject, so the superuser ends up with exactly one
        // subject.
        ArrayList fächer = new ArrayList();
        fächer.add(tF);
        superUser.setSubjects(fächer);
        superUser.finish();
        // page is set again before every box, even when its value does not change, so each block
        // can be moved or removed on its own.
        String page = "Hinweise";
        
        Subject uniweite = tF;
        // Every box below is added with this flag set to true and with uniweite as its area.
        boolean overwriteProtected = true;
        String title = "Evaluation an Ihrer Hochschule";
        // The body texts use blank lines to split titled sections, and they are passed to
        // ValueEntry as written.
        String body = "Ihre Hochschule will kontinuierlich die Qualität der Lehre verbessern. Zu diesem Zweck bewerten die Studierenden "
                + "die Lehrveranstaltungen.\n\n" + "Zweck der Evaluation:\nDie Evaluation der Lehrveranstaltungen dient der Verbesserung"
                + " der Lehre. Dozenteninnen und Dozenten erhalten Feedback, Kritik und Vorschläge von Ihren Studierenden. Studiendekane"
                + " erhalten Kennzahlen zur Qualität der Lehre Ihres Teilbereiches. ";
        // Each box is built in the same three steps: wrap title and body in a ValueEntry, build a
        // WebBox from it, and add it to the named page. The first three boxes all go to
        // "Hinweise", in this order.
        ValueEntry en = new ValueEntry(title, body);
        WebBox box = WebBox.fromData(en);
        WebBox.addToPage(page, uniweite, box, overwriteProtected);
        
        page = "Hinweise";
        title = "Hinweise für Studierende";
        body = "Teilnahme an der Evaluation:\n"
                + "Als Studierende bzw Studierender haben Sie ein Zugangspasswort (ein sog. Token) zur Teilnahme erhalten. Sie können "
                + "im Evaluationsportal Ihre Veranstaltungen auswählen, werden aufgefordert, das Token einzugeben und "
                + "anschließend zum Online-Fragebogen weitergeleitet. Das Ausfüllen des Fragebogens nimmt nur wenige Minuten in Anspruch. "
                + "Die Teilnahme ist freiwillig und anonym. Token erhalten Sie vom Betreuer der Evaluation.\n\n"
                + "Datenschutz und Anonymität:\n"
                + "Eine Zuordnung von einem Passwort (Token) zu einer bestimmten Person ist nicht möglich. Diese Daten werden nicht"
                + " erhoben und auch nicht gespeichert.\n\n"
                + "Veröffentlichung der Ergebnisse:\n"
                + "Die Veröffentlichung der Ergebnisse erfolgt online im Evaluationportal. "
                + "Zusätzlich hängen Aushänge auf den schwarzen Brettern aus. In jedem Fall erhalten die Dozenten die Auswertungen "
                + "nach Beendigung der Evaluation per E-Mail oder Fachpost zugesandt. Sie haben also Gelegenheit, mit den Studierenden "
                + "über die Ergebnisse zu sprechen.\n\n"
                + "Ansprechpartner:\n"
                + "Wenden Sie sich bitte bei Unklarheiten, Fragen, Kritik oder Problemen an den Ansprechpartner für die Evaluation "
                + "in Ihrem Bereich.";
        en = new ValueEntry(title, body);
        box = WebBox.fromData(en);
        WebBox.addToPage(page, uniweite, box, overwriteProtected);
        
        page = "Hinweise";
        title = "Hinweise für Lehrende";
        body = "Umgang mit den Ergebnissen:\n"
                + "Sie erhalten von Ihrem Betreuer eine Detailauswertung Ihrer Veranstaltungen. "
                + "Dies erfolgt in der Regel direkt nach Evaluationsende per Fachpost bzw. E-Mail. Die Ergebnisse werden Ihnen "
                + "rechtzeitg vor Ende der Vorlesungszeit vorliegen. Nutzen Sie bitte die Gelegenheit, die Ergebnisse mit Ihren "
                + "Studierenden zu besprechen.\n"
                + "Ob und auf welche Weise die Ergebnisse veröffentlicht werden, ist von Fall zu Fall verschieden.\n\n"
                + "Teilnahme an der Evaluation:\n"
                + "Sämtliche Lehrveranstaltungen sind in die Evaluation eingeschlossen. Bitte setzen Sie sich mit dem Betreuer "
                + "Ihres Bereichs in Verbindung, falls sie Fragen oder Wünsche zu Ihren Veranstaltungen haben.\n\n"
                + "Validität der Daten:\n"
                + "Das Evaluationssystem stellt technisch sicher, dass nur gültige Eingaben in die Auswertung einfließen. Der Zugang "
                + "zum Fragebogen ist durch Einmalpassworte, sog. Tokens, geschützt. Nur Studierende, die ein gültiges Token haben, "
                + "können den Fragebogen ausfüllen. Auf diese Weise wird Missbrauch unterbunden.\n\n"
                + "Ansprechpartner:\n"
                + "Wenden Sie sich bitte bei Unklarheiten, Fragen, Kritik oder Problemen an den Ansprechpartner für die Evaluation "
                + "in Ihrem Bereich.";
        en = new ValueEntry(title, body);
        box = WebBox.fromData(en);
        WebBox.addToPage(page, uniweite, box, overwriteProtected);
        
        // Each remaining box goes to its own page whose name ends in _help, with a short title and
        // body for that view.
        page = "Home_help";
        title = "Portalstartseite";
        body = "Sie sehen hier die Fächer, die zur Zeit am Evaluationssystem teilnehmen. Zudem erreichen Sie von hier aus die "
                + "Ergebnisse vergangener Evaluationszeiträume sowie die Voransichten zukünftiger Zeiträume.";
        en = new ValueEntry(title, body);
        box = WebBox.fromData(en);
        WebBox.addToPage(page, uniweite, box, overwriteProtected);
        
        page = "FachPage_help";
        title = "Portalseite";
        body = "Hier finden Sie die laufenden, vergangenen und zukünftigen Evaluationen. Sie können an einer laufenden Evaluation "
                + "teilnehmen, Ergebnisse vergangener Evaluation sehen oder die Daten (z.B. Vollständigkeit der Liste der Zusatzdozent/innen "
                + "oder Schreibfehler) von zukünftigen Evaluationen prüfen.";
        en = new ValueEntry(title, body);
        box = WebBox.fromData(en);
        WebBox.addToPage(page, uniweite, box, overwriteProtected);
        
        page = "EvalPage_help";
        title = "Evaluation";
        body = "Hier finden Sie die Veranstaltungen, die in der gewählte Evaluation enthalten sind. Je nach dem, in welcher Phase sich die Evaluation "
                + "gerade befindet, können von hier eine Voransicht der Fragebögen, die Fragebögen selbst oder die Auswertungen der Befragungen "
                + "erreichen. Um den Fragebogen zu erreichen, benötigen Sie im Regelfall ein \"Token\", mit dem Sie sich authentifizieren.";
        en = new ValueEntry(title, body);
        box = WebBox.fromData(en);
        WebBox.addToPage(page, uniweite, box, overwriteProtected);
        
        page = "PreviewBogen_help";
        title = "Voransicht";
        body = "Dies ist die Voransicht des Fragebogens für die gewählte Veranstaltung. Wünschen Sie z.B. zusätzliche Fragen oder "
                + "haben Sie Fehler in den Daten (z.B. falsch geschriebene Namen) gefunden, dann benutzen Sie bitte das Formular am unteren "
                + "Ende dieser Seite. Ihr Wunsch wird per E-Mail an den/die Betreuer/in gesandt.";
        en = new ValueEntry(title, body);
        box = WebBox.fromData(en);
        WebBox.addToPage(page, uniweite, box, overwriteProtected);
        
        page = "Fragebogen_help";
        title = "Fragebogen";
        body = "Dies ist der Fragebogen. Beachten Sie bitte, dass mit einem Ausrufezeichen markierte Fragen so genannte "
                + "Pflichtfragen sind, die Sie beantworten müssen, damit Ihre Bewertung berücksichtigt werden kann.\n"
                + "Fragen, die mit einem \"Ü\" markiert sind, beziehen sich auf den gewählten Übungsgruppenleiter.\n"
                + "Mit dem Absende-Knopf am unteren Ende der Seite geben Sie Ihre Bewertung ab. Sobald Sie eine Bewertung "
                + "abgegeben haben, dürfen Sie diese Veranstaltung kein zweites Mal mehr evaluieren.\n"
                + "Näheres zum Evaluationsverfahren finden Sie unter Hinweise.";
        en = new ValueEntry(title, body);
        box = WebBox.fromData(en);
        WebBox.addToPage(page, uniweite, box, overwriteProtected);
        
        page = "ErgebnisPage_help";
        title = "Ergebnisse";
        body = "Hier finden Sie die Ergebnisse der Befragung dieser Veranstaltung. Eine detaillierte Erläuterung zur Darstellung "
                + "finden Sie am unteren Ende dieser Seite.";
        en = new ValueEntry(title, body);
        box = WebBox.fromData(en);
        WebBox.addToPage(page, uniweite, box, overwriteProtected);
        
        page = "TokenInput_help";
        title = "Tokeneingabe";
        body = "Um eine Bewertung vornehmen zu können, geben Sie bitte hier ein Token ein.\n"
                + "Sie erhalten Ihr persönliches Token von Ihrem Betreuer. Ohne gültiges Token ist keine Bewertung möglich.";
        en = new ValueEntry(title, body);
        box = WebBox.fromData(en);
        WebBox.addToPage(page, uniweite, box, overwriteProtected);
        // All records created above are committed here in one call, after the last box is added.
        Persistence.commit();
    }

    @Override
    protected final String getAppId()
    {
        // The file name is resolved to a full path by SystemPaths.
        String propertyFileName = ".zensus.properties";
        return SystemPaths.getPropsFilePath(propertyFileName);
    }

    /**
     * GUI mode is on and server mode is off, and both values are constants.
     */
    @Override
    protected final boolean isGuiEnabled()
    {
        return true;
    }

    @Override
    protected final boolean isServerMode()
    {
        return false;
    }

    @Override
    protected final String getAppName()
    {
        return "Zensus - Evaluationsverwaltung";
    }

    @Override
    protected final String getSplashTitle()
    {
        // Returns an image file name, not a title text.
        return "splash-zensus-zentral.png";
    }

    @Override
    protected final Vector getUserAreas(User userPrototype)
    {
        return userPrototype.getActiveSubjects();
    }

    @Override
    protected final MainFrame createMainWindow(User user, boolean asLppViewer)
    {
        // Each call builds a new main frame for the given user and viewer flag.
        return new ZensusMainFrame(user, asLppViewer);
    }

    @Override
    protected final User getDefaultUser()
    {
        // Finds the superuser by the name that initDatabase gives it.
        User tempHelper = User.findByName("Zensus");
        return tempHelper;
    }

    @Override
    protected final Subject getCurrentArea()
    {
        // Subject.getById runs with the current semesterId on every call, so the default 3 returns
        // the subject with id 3.
        Subject tmp= Subject.getById(semesterId);
        return tmp;
    }

    @Override
    protected final boolean allowsAdminEdit()
    {
        return true;
    }
}
