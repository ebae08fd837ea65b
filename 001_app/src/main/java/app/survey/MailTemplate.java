/*
 * Represents the rows of the mailtemplate table, each keyed by template name plus faculty id.
 * Instances come from a static cache keyed by NamedValue(name, faculty). load() fetches subject
 * and content lazily, and only while the state is NOT_LOADED. update marks the state MODIFIED,
 * finish writes the change back, and begin resets the state so the next getter rereads the row. A
 * static list of default records is used to seed a faculty with createMissing and, via nameExists,
 * to forbid deleting defaults. Creating and deleting a template both dispatch a
 * MailTemplatesChangedVisitor.
 */
package app.survey;

import de.talvano.zensus.Initializer;

import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Mapping eines MailTemplates aus der Tabelle mailtemplate
 *
 * Die Vorlagen bestehen aus Name, Betreff und Inhalt. Betreff und Inhalt
 * werden beim ersten Zugriff aus der Datenbank nachgeladen.
 */
public class MailTemplate implements Comparable, StepListener, Deletable {

    /** Logger */
    private static final Logger logger = Logger.getLogger(MailTemplate.class);

    /** Proxy zur Datenbank */
    private static ConnectionPool db = Initializer.getDataModel();

    /**
     * Prototyp, der als Platzhalter dient und immer leer ist
     */
    static private MailTemplate prototype;

    /**
     * Standardvorlage "Voransicht der Fragebögen online verfügbar"
     */
    private static ParticipantRecord previewTemplate = new ParticipantRecord(
        "An Dozent/innen: Voransicht der Fragebögen online verfügbar",
        "Voransicht der Fragebögen online verfügbar",
        "Sehr geehrte/r Dozent/in,\n" +
        "die Evaluation der Lehrveranstaltungen steht bevor.\n"+
        "Die Voransicht der Fragebögen ist nun im Evaluationsportal verfügbar.\n"+
        "Nutzen Sie die Gelegenheit, die Daten und Fragen zu Ihren Veranstaltungen zu prüfen und geben Sie uns per E-Mail Rückmeldung.\n"+
        "Ihr Evaluationsteam", null
    );

    /**
     * Standardvorlage "Die Online-Evaluation hat begonnen"
     */
     private static ParticipantRecord startedTemplate =  new ParticipantRecord(
         "An Dozent/innen: Die Online-Evaluation hat begonnen",
         "Die Online-Evaluation hat begonnen",
             "Sehr geehrte/r Dozent/in,\n" +
             "die Evaluation der Lehrveranstaltungen hat begonnen.\n"+
             "Die Fragebögen sind nun im Evaluationsportal verfügbar.\n"+
             "Machen Sie bitte in Ihren Veranstaltungen Werbung für die Teilnahme an der Evaluation.\n"+
             "Ihr Evaluationsteam", null
    );

     /**
      * Standardvorlage "Fragebogen per E-Mail"
      */
    public static ParticipantRecord questionnaireTemplate = new ParticipantRecord(
         "An Dozent/innen: Ihr Fragebogen zur Evaluation",
         "Ihr Fragebogen zur Evaluation",
        "Sehr geehrte/r Dozent/in,\n"+
        "im Anhang finden Sie den Fragebogen zu Ihrer Veranstaltung.\n"+
        "Drucken Sie den Bogen aus und fertigen Sie Kopien für die TeilnehmerInnen an.\n"+
        "Bitte geben Sie die ausgefüllten Fragebögen bis zum XX.XX.2007 im Evaluationsbüro ab.\n"+
        "Sie erhalten innerhalb von 5 Tagen die Auswertung per E-Mail zugestellt.\n"+
        "Ihr Evaluationsteam", null
    );

     /**
      * Standardvorlage "Token per E-Mail"
      */
    public static ParticipantRecord tokenTemplate = new ParticipantRecord(
        "An Dozent/innen: Tokens für Ihre Veranstaltung",
        "Tokens für die Evaluation Ihrer Veranstaltung $$veranstaltung$$",
        "Sehr geehrte/r Dozent/in,\n"+
        "im Anhang finden Sie die Tokens zu Ihrer Veranstaltung als Coupons.\n"+
        "Drucken Sie den Bogen aus und schneiden Sie die Coupons für die TeilnehmerInnen aus.\n"+
        "Die TeilnehmerInnen bewerten Ihre Veranstaltung online.\n"+
        "Ihr Evaluationsteam", null
    );

    /**
     * Default record for participants. Its content holds the $$token$$ and $$tokenlink$$
     * placeholders, which this class stores as plain text and never replaces.
     */
    public static ParticipantRecord participantStartTemplate = new ParticipantRecord(
        "An TeilnehmerInnen: Die Evaluation hat begonnen (inkl. Token)",
        "Die Lehrevaluation hat begonnen",
        "Hallo,\n\n"+
        "die Evaluation der Lehrveranstaltungen hat begonnen.\n"+
        "Die Fragebögen sind nun im Evaluationsportal verfügbar.\n\n"+
        "Das folgende Token ist ein Einmalpasswort, das Sie berechtigt, an der Evaluation teilzunehmen.\n" +
        "Nutzen Sie die Gelegenheit, Ihren Dozent/innen Rückmeldung zu geben und die Qualität der Lehre zu verbessern.\n"+
        "Ihr Token lautet: $$token$$.\n\n"+
        "Über folgenden Link gelangen Sie direkt zu den Fragebögen: \n" +
        "$$tokenlink$$\n\n"+
        "Ihr Evaluationsteam", null

    );

     /**
      * Standardvorlage "Auswertung per E-Mail"
      */
    public static ParticipantRecord resultsTemplate = new ParticipantRecord(
        "An Dozent/innen: Die Ergebnisse der Evaluation sind verfügbar",
        "Die Ergebnisse der Evaluation sind verfügbar",
        "Sehr geehrte/r Dozent/in,\n" +
        "die Evaluation der Lehrveranstaltungen ist abgeschlossen.\n"+
        "Ihre persönliche  Auswertung liegt dieser E-Mail als Anhang bei.\n"+
        "Ihr Evaluationsteam", null
    );

     /**
      * Standardvorlage "Interaktives Ergebnis per E-Mail"
      */
    public static ParticipantRecord interactiveResultTemplate = new ParticipantRecord(
        "An DozentInnen: Ihr interaktives Ergebnis",
        "Ihr interaktives Ergebnis der Lehrevaluation",
	    "Sehr geehrte Dozentin, sehr geehrter Dozent\n"
	    +"die Evaluation der Lehrveranstaltungen ist abgeschlossen.\n"
	    +"Ihr persönliches  Ergebnis liegt in Form einer Destille-Datei dieser E-Mail als Anhang bei.\n"
	    +"Sie benötigen zur Einsicht der Ergebnisses das Programm Daten-Destille, das Sie unter folgender URL laden können: \n"
	    +"http://www.analysis-viewer.example\n"
	    +"Ihr Evaluationsteam", null);

    /**
     * This record is private and reaches the rest of the code only through the templates list.
     */
    private static ParticipantRecord participantResultsTemplate = new ParticipantRecord(
        "An TeilnehmerInnen: Die Ergebnisse sind online abrufbar",
        "Die Ergebnisse der Lehrevaluation sind online abrufbar",
        "Hallo,\n"+
        "die Evaluation der Lehrveranstaltungen ist abgeschlossen.\n"+
        "Die Ergebnisse liegen im Evaluationsportal zur Einsicht für Sie bereit.\n"+
        "Ihr Evaluationsteam", null
    );

    /**
     * Liste die Standardvorlagen erhält
     */
    private static Vector templates = new Vector();
    static {
         // The list order sets the order in which createMissing inserts defaults. The
         // interactive-result default is included only when the DATENDESTILLE feature is enabled
         // at class initialization, so nameExists and createMissing ignore it otherwise.
         templates.add(previewTemplate);
         templates.add(resultsTemplate);
         templates.add(startedTemplate);
         templates.add(questionnaireTemplate);
         templates.add(tokenTemplate);
         if(Initializer.isFeatureEnabled(FeatureFlag.DATENDESTILLE)) {
             templates.add(interactiveResultTemplate);
         }
         templates.add(participantResultsTemplate);
         templates.add(participantStartTemplate);
         // The dummy is built here, before the later static block creates the cache, so nothing in
         // this block may look templates up.
         prototype = createDummy();
    }

    /**
     * Das EmailTemplate
     */
    ParticipantRecord data = new ParticipantRecord();

    /**
     * Ermöglicht das Editieren des Namens, da er den Schlüssel darstellt
     */
    private String originalName;

    /**
     * Stellt die Daten in den Cache
     */
    private static ItemResolver loader;

    /**
     * The cache is keyed by NamedValue(name, faculty) and filled through the ItemFactory loader.
     * fromCache, and through it loadAll, subjectFor and contentFor, all read from here.
     */
    private static ValueSource cache;

    /**
     * Lifecycle: NOT_LOADED means the subject and content must still be read. LOADED means data
     * matches the database. MODIFIED means local edits are waiting for finish.
     */
    LoadState state = LoadState.NOT_LOADED;

    /**
     * Erzeugt einen Dummy mit leeren Daten
     * @return einen Dummy
     */
    private static MailTemplate createDummy() {
        // The dummy has empty content and the details name "Keins". It is marked LOADED, so load()
        // returns at once and never queries the database for it.
        MailTemplate template = new MailTemplate((byte) 0);
        template.data.surname = "";
        template.data.setDetailsName("Keins");
        template.state = LoadState.LOADED;
        return template;
    }

    static {
        loader = new ItemFactory();
        cache = ViewFactory.create(loader);
    }

    /**
     * Liefert das Mailtemplate zu Name und Fakultät aus dem Cache
     *
     * @param name Name des Mailtemplates
     * @param faculty Fakultät in der das Template angelegt wurde
     * @return Mailtemplate aus dem Cache
     */
    private static MailTemplate fromCache(String name, Subject faculty) {
        NamedValue key = new NamedValue(name, faculty);
        // The method returns whatever the cache yields for the key. subjectFor and contentFor
        // guard against a null result.
        MailTemplate template = (MailTemplate) cache.lookup(key);
        return template;
    }

    private static MailTemplate create(String name, String subject, String content, Subject faculty) throws ConfigException {
        MailTemplate template = fromCache(name, faculty);
        // load() runs a SELECT for this key. If no row exists, it sets details to null, so the
        // equality test below fails and creation goes ahead. For an existing row, details stays
        // equal to the key and ConfigException is thrown.
        template.load();
        NamedValue data = new NamedValue(name, faculty);
        if (data.equals(template.data.details)) {
            throw new ConfigException();
        }

        // data.id holds the subject and data.surname holds the content. Filling them and marking
        // the state LOADED before the insert means later getters do not query the row again.
        template.data.id = subject;
        template.data.surname = content;
        template.data.details = new NamedValue(name, faculty);
        template.state = LoadState.LOADED;

        DbStatement stmt = null;
        try {
            stmt = db.getPreparedStatement("INSERT INTO mailtemplate (name, subject, content, fachid) VALUES (?,?,?,?)");
            stmt.setString(1, name);
            stmt.setString(2, subject);
            stmt.setString(3, content);
            stmt.setInt(4, faculty.getId().intValue());
            stmt.executeUpdate();
        } finally {
            db.returnPreparedStatement(stmt);
        }
        // The change event is dispatched only after the insert succeeds and the statement has been
        // returned.
        DataChangeDispatcher.dispatch(new MailTemplatesChangedVisitor(template));
        return template;
    }

    /**
     * Testet ob ein Template existiert.
     * @param name Name des Templates
     * @param faculty Fakultät der das Template zugeordnet ist
     * @return true, wenn es existiert, sonst false
     */
    private static boolean existsFor(String name, Subject faculty) {
        DbStatement stmt = null;
        try {
            stmt = db.getPreparedStatement("SELECT name FROM mailtemplate WHERE name=? AND fachid=?");
            stmt.setString(1, name);
            stmt.setInt(2, faculty.getId().intValue());
            ResultReader result = stmt.executeQuery();
            // The result is true when at least one row matches both name and faculty id.
            return result.next();
        } finally {
            db.returnPreparedStatement(stmt);
        }
    }

    @Override
    public final void begin() {
        // After this call, the next getter rereads the row, and any MODIFIED edits that were never
        // passed to finish are no longer written.
        state = LoadState.NOT_LOADED;
    }

    /**
     * Lädt das Template mit Betreff und Content aus der Datenbank
     */
    private void load() {
        // The method does nothing for LOADED and for MODIFIED templates, so pending edits are not
        // overwritten by database values.
        if (!state.equals(LoadState.NOT_LOADED)) {
            return;
        }

        // A template whose key was cleared by delete, or by a failed lookup, lands here. It only
        // logs, and its state stays NOT_LOADED.
        if (data.details == null) {
            logger.error("attempt to reload null");
            return;
        }

        DbStatement stmt = null;
        try {
            stmt = db.getPreparedStatement("SELECT content, subject FROM mailtemplate WHERE name=? AND fachid=?");
            stmt.setString(1, data.details.name);
            // The faculty id for the query comes from data.getResult(), while getFaculty reads it
            // from details.value.
            stmt.setInt(2, data.getResult().number.intValue());
            ResultReader result = stmt.executeQuery();

            if (!result.next()) {
                // When no row is found, the key is cleared and the state stays NOT_LOADED. create
                // relies on this to detect that a name is free.
                data.details = null;
                return;
            }
            String content = result.getString("content");
            String subject = result.getString("subject");
            state = LoadState.LOADED;
            // originalName records the stored name, so finish can locate the row even after an
            // in-memory rename.
            originalName = data.details.name;
            data.id = subject;
            data.surname = content;
        } finally {
            db.returnPreparedStatement(stmt);
        }
    }

    @Override
    public final synchronized void finish() {
        // Only MODIFIED templates are written. The getters used below call load(), which returns
        // at once in this state, so they yield the edited values.
        if (state != LoadState.MODIFIED) {
            return;
        }

        if (data.details != null) {
            DbStatement stmt = null;
            try {
                DbStatement update = db.getPreparedStatement("UPDATE mailtemplate SET subject=?,content=?,name=? WHERE name=? AND fachid=?");
                update.setString(1, getSubject());
                update.setString(2, getContent());
                update.setString(3, getName());
                // The WHERE clause uses the old name. For example, renaming "A" to "B" runs SET
                // name='B' WHERE name='A'.
                update.setString(4, originalName);
                update.setInt(5, getFaculty().getId().intValue());
                stmt = update;
                update.executeUpdate();
                // Rename Handling
                originalName = getName();
                // The state moves to LOADED only after executeUpdate returns. If the update
                // throws, the template stays MODIFIED.
                state = LoadState.LOADED;
            } finally {
                db.returnPreparedStatement(stmt);
            }
        } else {
            logger.fatal("internal error. trying to save invalid object. Ignoring.");
        }
    }

    /**
     * Erzeugt einen neue Template
     */
    private MailTemplate(byte unused) {

    }

    /**
     * A plain construction gives an empty record in state NOT_LOADED. The cache loader can then
     * fill in the key and load lazily.
     */
    MailTemplate() {
        this((byte) 0);
    }

    /**
     * Liefert den Email-Betreff
     * @return Betreff
     */
    public final String getSubject() {
        // Each getter calls load() first, so the first access to subject, content, name or faculty
        // may cost one query.
        load();
        return data.id;
    }

    /**
     * Liefert den Content
     * @return Lazy geladener Content
     */
    public final String getContent() {
        load();
        return data.surname;
    }
    /**
     * Liefert den Namen
     * @return Name
     */
    public final String getName() {
        load();
        return data.details.name;
    }

    private Subject getFaculty() {
        load();
        return data.details.value;
    }

    public static Vector loadAll(Subject faculty) {
        Vector templates = new Vector();
        DbStatement stmt = null;
        try {
            // Only names are selected and each is resolved through the cache, so subject and
            // content stay unloaded until accessed. The result keeps the database name order.
            stmt = db.getPreparedStatement("SELECT name FROM mailtemplate WHERE fachid=? ORDER BY name");
            stmt.setInt(1, faculty.getId().intValue());
            ResultReader result = stmt.executeQuery();
            while (result.next()) {
                String name = result.getString("name");
                templates.add(fromCache(name, faculty));
            }
        } finally {
            db.returnPreparedStatement(stmt);
        }
        return templates;
    }

    /**
     * Liefert den Namen des Templates
     * @return Name
     */
    @Override
    public String toString() {
        return getName();
    }

    /** Löscht das Template */
    @Override
    public final void delete() {
        DbStatement stmt = null;
        try {
            stmt = db.getPreparedStatement("DELETE FROM mailtemplate WHERE name=? AND fachid=?");
            stmt.setString(1, getName());
            stmt.setInt(2, getFaculty().getId().intValue());
            stmt.executeUpdate();
            // With the key cleared and the state NOT_LOADED, any later getter sees load() log and
            // return without querying.
            this.data.details = null;
            this.state = LoadState.NOT_LOADED;
        } finally {
            db.returnPreparedStatement(stmt);
        }
        DataChangeDispatcher.dispatch(new MailTemplatesChangedVisitor(this));
    }

    /**
     * Aktualisiert das Template
     * @param data Daten, die persistiert werden sollen
     */
    public final void update(ParticipantRecord data) {
        // The new name is read from the incoming record before this instance is touched.
        String name = data.details.name;
        // The first load() brings in stored values, so they cannot later overwrite the new ones.
        // The following load() calls return immediately because the state is already MODIFIED. The
        // edits reach the database only when finish runs.
        load();
        this.data.setDetailsName(name);
        this.state = LoadState.MODIFIED;
        load();
        this.data.surname = data.surname;
        this.state = LoadState.MODIFIED;
        load();
        this.data.id = data.id;
        this.state = LoadState.MODIFIED;
    }

    /**
     * Liefert den Inhalt des DataObjects
     * @return Daten des Templates
     */
    public final ParticipantRecord getData() {
        // The method returns this instance's own record object, so changes made through it bypass
        // the MODIFIED marking.
        return this.data;
    }

    /**
     * Testet, ob ein Template gelöscht werden darf
     * @return true, wenn das Template gelöscht werden darf, sonst false
     */
    @Override
    public final boolean canDelete() {
        // Standardvorlagen dürfen nicht gelöscht werden
        boolean usedTemplate = nameExists(this.getName());
        // Deletion is refused when the name matches a default template in any letter case.
        if (!usedTemplate) {
            return true;
        }
        return false;
    }

    /**
     * Legt ein neues Template an
     * @param data Das Template mit den enthaltenen Daten
     * @return Template
     * @throws ConfigException wenn das Template schon existiert
     */
    public static MailTemplate createFrom(ParticipantRecord data) throws ConfigException {
        // The faculty is looked up from the record's result number, while the name, subject and
        // content are taken directly from the record.
        return create(data.details.name, data.id, data.surname, Subject.getById(data.getResult().number));
    }

    /**
     * Testet, ob der Name zu einer Standardvorlage gehört
     * @param name Name des Templates
     * @return true, wenn es eine Standardvorlage mit dem Namen gibt
     */
    public static boolean nameExists(String name) {
        for (Iterator iter = templates.iterator(); iter.hasNext();) {
            ParticipantRecord data = (ParticipantRecord) iter.next();
            // The comparison ignores case, so a user template named, for example, the default name
            // in lower case also counts as a default.
            if (data.details.name.equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    public static String subjectFor(ParticipantRecord d) {
        if (d != null) {
            // The lookup always uses the currently open faculty. The result is "" when the record
            // is null, no cached template exists, or the subject is null.
            MailTemplate template = fromCache(d.details.name, MainFrame.requireOpenFach());
            if (template != null) {
                String subject = template.getSubject();
                if (subject != null) {
                    return subject;
                }
            }
        }
        /* Entweder existiert Template nicht oder es ist leer */
        return "";
    }

    public static String contentFor(ParticipantRecord data) {
        if (data != null) {
            // This is the content counterpart of subjectFor and uses the same faculty and the same
            // fallback to "".
            MailTemplate template = fromCache(data.details.name, MainFrame.requireOpenFach());
            if (template != null) {
                String content = template.getContent();
                if (content != null) {
                    return content;
                }
            }
        }
        /* Entweder existiert Template nicht oder es ist leer */
        return "";
    }

    public static void createMissing(Subject faculty) {
        for (int i = 0; i < templates.size(); i++) {
            ParticipantRecord data = (ParticipantRecord) templates.elementAt(i);
            // Only defaults with no row for this faculty are inserted, so repeated calls add
            // nothing new. A ConfigException is logged, and the loop continues with the next
            // default.
            if (!existsFor(data.details.name, faculty)) {
                try {
                    create(data.details.name, data.id, data.surname, faculty);
                } catch (ConfigException e) {
                    logger.error("", e);
                }
            }
        }
    }

    /**
     * Vergleicht zwei Templates anhand des Namens
     * @param obj Ein Template
     * @return Ergebnis des Namensvergleichs
     */
    @Override
    public int compareTo(Object obj) {
        MailTemplate tmpl2 = (MailTemplate) obj;
        // The comparison is by name with case-sensitive String ordering, and either template may
        // load from the database to supply its name.
        return getName().compareTo(tmpl2.getName());
    }

    @Override
    public final Object createMainPanel() {
        // The value returned is the NamedValue key of the template, not a panel built here.
        return data.details;
    }

}
