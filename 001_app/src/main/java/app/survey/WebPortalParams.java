/*
 * Holds the table of web portal parameters for an evaluation and reads or writes single values by
 * key. The table is built once, when the class loads, by appending rows in a fixed order. Some
 * rows are added only when Initializer reports the matching feature flag as on, and in one edition
 * branch every row outside a short allow-list is removed. buildEntries hands that shared table to
 * the superclass, and one shared instance backs the static shortcuts. The instance accessors call
 * ResultParam.of with EvaluationType.WEB, while the static ones use the inherited getText, getInt
 * and isYes helpers.
 */
package app.survey;

import de.talvano.zensus.Initializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Administration der allgemeinen Z-Portalparameter
 */
public class WebPortalParams extends AbstractSection {

    /**
     * Declared before defaults, so it is already assigned when the static initializer of defaults
     * runs getDefaults, which can log a failed stylesheet read.
     */
    private static final Logger log = Logger.getLogger(WebPortalParams.class);

    /**
     * Computed once at class load. Feature flags that change later do not alter the rows, and
     * every call to buildEntries returns this same array.
     */
    private static Object[][] defaults = getDefaults();

    /**
     * Each row holds the key, label, default value, then ParamType or I18nChoices, and
     * optionally HTML help. The shortcut methods below look rows up by key, so renaming a key here
     * needs the same change there.
     */
    private static Object[][] getDefaults() {
        // Rows are collected in a list first, because their number depends on the flags and can
        // shrink again in the filter near the end.
        final List params = new ArrayList<>();

        // When present, the access-mode row comes first. Its default text equals the first of the
        // three choices it offers.
        if (Initializer.isFeatureEnabled(FeatureFlag.FLEXIBLE_RESULT_ACCESS))
            params.add(new Object[] { "webReqTok", "Zugang zu den Auswertungen beschränken",
                "Nur mittels IP-Netzbeschränkung",
                new I18nChoices(new String[] { "Nur mittels IP-Netzbeschränkung", "Nur mittels Token",
                    "Token nötig bei IP außerhalb der Netzbeschränkung" }),
                "<html><p>Wählen Sie eine der folgenden Varianten, um den Zugang zu den "
                    + "Auswertungen einzuschränken:" + "<ul>" + "<li>Nur mittels Token: Der Besucher muss "
                    + "ein Token vorweisen, das für die entsprechende Veranstaltung gültig ist.</li>" + "<li>"
                    + "Nur mittels IP-Netzbeschränkung: Der Besucher muss aus einem bestimmten Netzwerkbereich "
                    + "kommen (z.B. aus dem Intra-Netz Ihrer Institution).</li>" + "<li>"
                    + "Token nötig bei IP außerhalb der Netzbeschränkung: Der Besucher muss nur dann ein Token "
                    + "vorweisen, wenn er von außerhalb des erlaubten Netzwerkbereiches kommt.</li>"
                    + "</ul><p>Hinweis: Die Definition der gültigen Netzwerkbereiche nehmen Sie in der Option "
                    + "\"Netzwerkbereiche mit Zugang zu den Auswertungen\" vor.</html>" });

        // tok4evalPg is read back by isEvalTokenOnly through isYes.
        params.add(new Object[] { "tok4evalPg", "Zugang zur Evaluation nur mit Token möglich",
            "nein", ParamType.YES_NO,
            "<html><p>Ist diese Option aktiv, dann kann man von außen "
                + "nicht mehr auf die Liste der Veranstaltungen dieser Evaluation zugreifen. "
                + "Man benötigt dazu ein für diese Evaluation gültiges Token.</html>" });

        // This yes/no row has no help text, so its array ends after the type.
        if (Initializer.isFeatureEnabled(FeatureFlag.IMU_LOGIN)) {
            params.add(new Object[] { "imuLoginOk", "Über Radius-Login der Musterhochschule erreichbar",
                "ja", ParamType.YES_NO });
        }

        // ipRestrRes defaults to NONE, the keyword the help text gives for denying every visitor.
        // getIpRestriction hands the stored text back through getText and does no keyword handling
        // of its own.
        params.add(new Object[] { "ipRestrRes", "IP-Netzwerkbereiche mit Zugang zu den Auswertungen",
            "NONE", ParamType.STRING,
            "<html><p>Folgende Zugangsbeschränkungen zu den Auswertungen können hier auf "
                + "IP-Netzwerkebene definiert werden:" + "<ul>"
                + "<li>Schlüsselwort ALL: Besucher von überall her haben Zugang zu den Auswertungen</li>"
                + "<li>Schlüsselwort NONE: Kein Besucher, unabhängig woher, kann Auswertungen sehen</li>"
                + "<li>IP-Bereich (Wildcards und Netzmasken sind erlaubt): Nur Besucher, die aus dem"
                + " gewälten IP-Bereich kommen, haben Zugang zu den Auswertungen. Mehrere Bereiche können"
                + " durch Komma getrennt werden.</li>" + "</ul>"
                + "<p>Notation für IP-Bereiche: \"0.0.0.0\", \"0.0.0.0/0.0.0.0\" oder \"0.0.0.0/0\"</html>" });

        // This row is guarded by the same flag that isIntermediateResultsVisible checks first.
        // That method therefore returns false before asking for intrmedRes when the row was never
        // added.
        if (Initializer.isFeatureEnabled(FeatureFlag.INTERMED_RESULTS)) {
            params.add(new Object[] { "intrmedRes", "Zwischenergebnisse bei laufender Evaluation sichtbar",
                "nein", ParamType.YES_NO });
        }

        // Yes/no rows use the literal strings ja or nein as defaults. These are the values that
        // isWebProfileEnabled and isIntermediateResultsVisible compare against.
        params.add(new Object[] { "webProEnab", "Auswertung auch als Profillinie verfügbar",
            "ja", ParamType.YES_NO,
            "<html><p>Aktivieren Sie diese Option, wenn Sie neben der Detailauswertung auch "
                + "die Profillinienauswertung im Portal bereitstellen möchten.</html>" });

        params.add(new Object[] { "prevRunEva", "Bogenvoransicht bei laufender Evaluation sichtbar",
            "ja", ParamType.YES_NO,
            "<html><p>Aktivieren Sie diese Option, wenn Sie möchten, dass die Fragebögen allen "
                + "Besuchern als Voransicht auch bei laufender Evaluation zugänglich sind."
                + "<p>Die ist z.B. sinnvoll, wenn Sie Dozenten (die ja keinen echten Bogen ausfüllen dürfen) "
                + "auch bei laufender Evaluation erlauben möchten, mit Hilfe der Voransicht die Fragebögen zu kontrollieren."
                + "</html>" });

        // The empty default means no recipient address is set.
        params.add(new Object[] { "mailFeedb", "E-Mail-Empfänger für Meldungen", "", ParamType.STRING,
            "<html><p>Die Informationen, die von den Besuchern über die Meldeformulare gesendet werden, werden an diese "
                + "E-Mail geleitet." + "<p>Lassen Sie dieses Feld leer, so gehen die Meldungen an alle Betreuer der Evaluation."
                + "</html>" });

        params.add(new Object[] { "portalDoz", "Dozenten einblenden", "ja", ParamType.YES_NO,
            "<html><p>Die Namen der Dozenten und Zusatzdozenten erscheinen in den Listen "
                + "und auf den Fragebögen.</html>" });

        params.add(new Object[] { "showPgUrl", "Lesezeichenlinks (Permalinks) einblenden",
            "ja", ParamType.YES_NO,
            "<html><p>Aktivieren Sie diese Option, so werden auf den einzelnen Seiten permanente Links eingeblendet, "
                + "welche die Besucher z.B. als Lesezeichen speichern können. "
                + "Auf diese Weise kann ein Besucher die Navigation vereinfachen und z.B. ohne Umweg zum Fragebogen gelangen."
                + "<br>"
                + "Die Links sind auch für Einsprungpunkte von externen Webseiten aus geeignet, z.B. auf eine bestimmte "
                + "Veranstaltung.</html>" });

        params.add(new Object[] { "vlTokForm", "Anleitung für externes Tokenformular einblenden",
            "ja", ParamType.YES_NO,
            "<html><p>Aktivieren Sie diese Option, so erscheint auf der Fragebogenvoransicht ein Informationsblock mit "
                + "einer Anleitung, wie man ein Formular auf eine externe Webseite stellen kann, so dass Besucher dort "
                + "mit Hilfe eines gültigen Tokens direkt zum Fragebogen gelangen.</html>" });

        params.add(new Object[] { "feedBForm", "Meldeformular einblenden", "ja",
            ParamType.YES_NO,
            "<html><p>Ist diese Option aktiv, so werden in der Übersicht der Veranstaltungen und auf der "
                + "Fragebogenvoransicht Meldeformulare eingeblendet, in die Besucher Informationen an die Betreuerin "
                + "senden können.</html>" });

        params.add(
            new Object[] { "estimTime", "Zeitschätzung der Ausfülldauer einblenden", "ja",
                ParamType.YES_NO,
                "<html><p>Aktivieren Sie diese Option, so wird im Fragebogenkopf eine Schätzung für die Ausfülldauer des "
                    + "Fragebogens in Minuten eingeblendet.</html>" });

        if (Initializer.isFeatureEnabled(FeatureFlag.PUBLIC_COMMENTS_CLEARANCE)) {
            params.add(new Object[] { "commenThr", "Kommentare abschneiden ab", "20", ParamType.NUMBER,
                "<html><p>Geben Sie hier an, ab dem wievielten Kommentar in der Detailauswertung "
                    + "die Liste abgeschnitten wird und ein Link auf alle Kommentare erscheint."
                    + "<p>Beachten Sie bitte, dass dies nur für öffentlich abrufbare Kommentare gilt.</html>" });
        }

        params.add(new Object[] { "webCoAnch", "Ankerlink zu Kommentaren einblenden",
            "nein", ParamType.YES_NO,
            "<html><p>Ist diese Option aktiv, so erscheint auf der Auswertung oben ein Link, der direkt zu dem "
                + "Kommentaren unten führt. Die Benutzer müssen dann nicht selbst durch die Auswertung scrollen, "
                + "sondern gelangen direkt zu den Textkommentaren."
                + "<p>Beachten Sie bitte, dass dies nur für öffentlich abrufbare Kommentare gilt.</html>" });

        // pageLimit is a NUMBER row whose default is given as the string 100.
        if (Initializer.isFeatureEnabled(FeatureFlag.WEB_VL_PAGES)) {
            params.add(new Object[] { "pageLimit", "Veranstaltungen pro Seite", "100", ParamType.NUMBER,
                "<html><p>Legen Sie hier fest, wie viele Veranstaltungen in der Veranstaltungsliste auf einer Seite "
                    + "angezeigt werden wollen. Sind mehr Veranstaltungen verfügbar, so wird automatisch eine "
                    + "Blätter-Navigation eingeblendet.</html>" });
        }

        params.add(new Object[] { "dispQuInf", "Informationskopf auf dem Fragebogen einblenden",
            "ja", ParamType.YES_NO,
            "<html><p>Ist diese Option aktiv, so werden auf dem Fragebogen im Kopf die Informationen über die gewählte "
                + "Veranstaltung, den Dozenten, die Anzahl der Fragen und ggf. die Zeitschätzung angezeigt.</html>" });

        // As with the other flagged rows, the row is absent from the table unless Initializer
        // reports the flag as on.
        if (Initializer.isFeatureEnabled(FeatureFlag.DATA_COLLECTION_NODE)) {
            params.add(new Object[] { "supprBord", "Portalrahmen im Fragebogen und der Bestätigungsseite ausblenden.",
                "nein", ParamType.YES_NO,
                "<html><p>Ist diese Option aktiv, so wird der Rahmen des Evaluationsportals auf dem Fragebogen und "
                    + "auf der Bestätigungsseite ausgeblendet."
                    + "<p>Auf diese Weise können Sie z.B. Befragungen eingebettet in ein externes CMS durchführen."
                    + "</html>" });
        }

        if (Initializer.isFeatureEnabled(FeatureFlag.SLIDER)) {
            params.add(new Object[] { "centrSlid", "Schieberegler mittig initialisieren",
                "nein", ParamType.YES_NO,
                "<html><p>Ist diese Option aktiv, so wird im Fragebogen der Schieberegler beim Aufruf des "
                    + "Bogens in der Mitte, statt links, positioniert.</html>" });
        }

        if (Initializer.isFeatureEnabled(FeatureFlag.ANONYMIZE_FREETEXT)) {
            params.add(new Object[] { "anonymPass", "Zugangspasswort zur Anonymisierung von handschriftlichen Kommentaren",
                "", ParamType.STRING,
                "<html><p>Dieses Passwort gewährt den Zugang zur Anonymisierung von Freitextkommentaren.\n"
                    + "Es kann z.B. nach Beendiung der Erhebung an Hilfskräfte verteilt werden, um die "
                    + "handschriftlichen Kommentare zu digitlisieren."
                    + "<p>Die URL, unter der sich die Anonymisierer für diese Evaluation einloggen können, "
                    + "finden Sie im Menü \"Evaluation\" unter dem Punkt \"Eigenschaften\".</html>" });
        }

        // tokenWert is read back by getTokenWorth through getInt. Its default is the string 6.
        params.add(new Object[] { "tokenWert", "Wie viele Veranstaltungen sind pro Globaltoken erlaubt (Tokenwertigkeit)",
            "6", ParamType.NUMBER,
            "<html><p>Globaltokens sind für jede Veranstaltung gültig. "
                + "Hier stellen Sie ein, wie viele unterschiedliche Veranstaltungen mit einem Globaltoken bewertet "
                + "werden dürfen.</html>" });

        // webBewAbs and webBewPerc give their defaults as Integer objects rather than strings, as
        // webTutMin and webParMin also do. The matching getters parse the stored value with
        // Integer.parseInt.
        params.add(new Object[] { "webBewAbs", "Auswertung nur bei Mindestanzahl von Bewertungen anzeigen", 0,
            ParamType.NUMBER,
            "<html><p>Ergebnisse werden nur dann angezeigt, wenn mindestens soviele Bewertungen vorhanden sind, "
                + "wie hier angegeben.</html>" });

        params.add(new Object[] { "webBewPerc", "Mindestrücklauf in Prozent, um Ergebnis anzuzeigen", 0,
            ParamType.NUMBER,
            "<html><p>Ergebnisse werden nur dann angezeigt, wenn die Rücklaufquote die hier angegebene Prozentzahl "
                + "erreicht.<p><b>Hinweis</b><br>"
                + "Diese Einstellung kommt nur dann zum Tragen, wenn eine Teilnehmerzahl für die Veranstaltung "
                + "eingetragen ist.</html>" });

        // A yes/no row that controls whether events with too few ratings are listed at all. These
        // are the same events that the two threshold rows above hold back results for.
        params.add(new Object[] { "showUndrEv", "Unterevaluierte Veranstaltungen ohne Link anzeigen",
            "ja", ParamType.YES_NO,
            "<html><p>Ist diese Option aktiv, so erscheinen im Portal auch die Veranstaltungen, zu denen "
                + "aufgrund zu weniger Bewertungen keine Ergebnisse abgerufen werden können.</p>"
                + "<p>Sie sind jedoch nicht mit Links versehen, erscheinen also nur der Vollständigkeit halber."
                + "</p></html>" });

        // questnDisp stores a StepMode label, and getQuestnDisplay turns it back into a StepMode
        // with fromLabel. The choice list and the default both come from StepMode, so every stored
        // label is one that StepMode produced.
        params.add(new Object[] { "questnDisp", "Präsentation der Fragebögen", StepMode.defaultLabel(),
            new I18nChoices(StepMode.getSelectableLabels()) });

        // Stores an EventSortOrder label, not the enum name; getDefaultSort maps it back with fromLabel.
        params.add(new Object[] { "defSort", "Standardsortierung im Portal", EventSortOrder.getDefaultLabel(),
            new I18nChoices(EventSortOrder.getLabels()),
            "<html><p>Wählen Sie hier, nach welchem Feld beim Aufruf der Veranstaltugnsliste standardmäßig "
                + "sortiert werden soll; in der Regel ist dies der Name der Veranstaltung</html>" });

        if (Initializer.isFeatureEnabled(FeatureFlag.CHOOSE_EVAL_LANG)) {
            // The language name stored here is returned as plain text by getPortalLanguage.
            params.add(new Object[] { "portalLang", "Sprache", LanguageOptions.getDefaultLanguageName(),
                new I18nChoices(LanguageOptions.getLanguageNames()),
                "<html><p>Wählen Sie hier die Sprache für die Navigationselemente.</html>" });
        }

        if (Initializer.isFeatureEnabled(FeatureFlag.SAVE_SUBMISSION_TIMESTAMP)) {
            // Stores a TimeScale label that getSubmitTimePrecision maps back with fromLabel.
            params.add(new Object[] { "submitTime", "Genauigkeit der Fragebogenzeiterfassung",
                TimeScale.defaultLabel(), new I18nChoices(TimeScale.allLabels()),
                "<html><p>Wählen Sie hier, wie akkurat erfasst werden soll, wann ein Fragebogen ausgefüllt wurde."
                    + "<p>Diese Funktion gibt es in Hinblick auf den Datenschutz.</html>" });
        }

        // Both tutor-group rows depend on one flag, so they appear or disappear together.
        if (Initializer.isFeatureEnabled(FeatureFlag.PORTAL_TUTOR_RESULTS)) {

            params.add(new Object[] { "webTutRes", "Übungsgruppenauswertung im Portal", "nein",
                ParamType.YES_NO, "<html><p>Wählen Sie hier, ob die Auswertungen zu den Übungsgruppen "
                    + "ebenfalls erreichbar sein sollen.</html>" });

            params.add(new Object[] { "webTutMin", "Mindestbewertungszahl für Übungsgruppenauswertungen", 5,
                ParamType.NUMBER, "<html><p>Wählen Sie hier, wieviele Bewertungen eine Übungsgruppe "
                    + "benötigt, damit die Auswertung abgerufen werden kann.</html>" });
        }

        if (Initializer.isFeatureEnabled(FeatureFlag.PARALLELE_VERANSTALTUNGEN)) {

            params.add(new Object[] { "webParMin", "Mindestbewertungszahl für parallele Dozenten", 5, ParamType.NUMBER,
                "<html><p>Wählen Sie hier, wieviele Bewertungen ein Dozent mindestens erhalten haben muss, "
                    + "damit eine Einzelauswertung für ihn abgerufen werden kann.<p>"
                    + "Diese Option ist nur bei parallelen Dozenten möglich und sinnvoll.</html>" });

        }

        // This row has no help text, like the other short yes/no rows.
        params.add(new Object[] { "webQstSum", "Gesamtzahl der Fragen im Fragebogen anzeigen",
            "ja", ParamType.YES_NO });

        if (Initializer.isFeatureEnabled(FeatureFlag.STUD_IP)) {
            params.add(new Object[] { "conFinUrl", "Sitzung-Beenden-Link nach Fragebogen zeigt auf",
                "", ParamType.STRING,
                "<html><p>Nach Abgabe des Fragebogen wird eine Bestätigungsseite angezeigt, "
                    + "auf der ein Sitzung-Beenden-Link angezeigt wird. Tragen Sie hier ein, "
                    + "auf welche URL dieser Link zeigen soll."
                    + "<p>Lassen Sie das Feld leer, so führt der Link zur Startseite des Evaluationsportals."
                    + "</html>" });
        }

        // shwNumRng is one of the keys the edition branch below keeps.
        params.add(new Object[] { "shwNumRng", "Wertebereich von Zahlenwertfragen immer anzeigen",
            "ja", ParamType.YES_NO,
            "<html><p>Ist diese Option aktiv, so erscheint im Fragebogen bei einer Zahlenwertfrage auch der gültige "
                + "Wertebereich. Ist diese Option aus, so erscheint der Wertebereich nur bei falscher Eingabe.</html>" });

        // allowNoBew is also on the allow-list below, so it survives the filtering.
        params.add(new Object[] { "allowNoBew", "Abgabe eines leeren Fragebogens erlauben",
            "ja", ParamType.YES_NO,
            "<html><p>Ist diese Option aktiv, so erscheint bei der Abgabe eines völlig leeren  Bogens eine "
                + "Rückfrage, bei der der Teilnehmer bestätigen kann, einen leeren Bogen abgeben zu wollen. "
                + "Das Token wird dann verbraucht. Ist diese Option inaktiv, dann erhält der Teilnehmer eine "
                + "Fehlermeldungsseite, wenn er  versucht, einen leeren Bogen abzugeben.</html>" });

        // Q Pro -> minimal portal layout
        if (Initializer.isQuestorPro()) {
            // Starts empty, so that a failed read still adds the row with an empty default instead
            // of leaving the row out.
            String defCss = "";
            try {
                // The IOException is logged and swallowed. Since this runs inside the static
                // initializer of defaults, the table is still built after a failed read.
                defCss = StylesheetServlet.readDefaultCss();
            } catch (IOException e) {
                log.error("Could not load questor pro CSS template, delivering empty CSS", e);
            }
            // This row carries two more values after a null help entry. getEvalCss reads
            // webEvalCss back.
            params.add(new Object[] { "webEvalCss", "Stilkonfiguration der Onlinebefragung", defCss,
                ParamType.MULTILINE_TEXT, null, null, true });

            // Allow-list of the keys kept in this branch. submitTime survives only if its feature
            // flag added it, so the filtered table has four or five rows: allowNoBew, shwNumRng,
            // questnDisp and webEvalCss, plus submitTime.
            final List show = Arrays.asList("allowNoBew",
                "shwNumRng", "questnDisp", "webEvalCss", "submitTime"

            );
            // Removing through the Iterator avoids the ConcurrentModificationException that a
            // direct list removal would raise inside this loop. Each row is matched by its key in
            // element 0.
            for (final Iterator iter = params.iterator(); iter.hasNext();)
                if (!show.contains(((Object[]) iter.next())[0]))
                    iter.remove();
        }

        // The cast to ArrayList holds because params is created as an ArrayList at the start of
        // this method.
        return toArray((ArrayList) params);
    }

    // //////////////////////////////////////////////////////////////////////////////////
    // Singleton
    // //////////////////////////////////////////////////////////////////////////////////

    private static WebPortalParams INSTANCE = new WebPortalParams();

    /**
     * INSTANCE is declared after defaults and built eagerly, so the object returned here already
     * sees the finished table.
     */
    public static WebPortalParams getInstance() {
        return INSTANCE;
    }

    /**
     * Protected rather than private, so subclasses remain possible alongside the shared INSTANCE.
     */
    protected WebPortalParams() {
    }

    @Override
    public final EvaluationType getType() {
        // Ties these rows to the WEB evaluation type, the same type that the ResultParam lookups
        // below pass explicitly.
        return EvaluationType.WEB;
    }

    @Override
    protected final Object[][] buildEntries() {
        // Returns the shared static array itself rather than building a new one on each call.
        return defaults;
    }

    @Override
    public final String getCode() {
        // The title and the label come from message bundle keys, with an empty argument array.
        return Messages.getMessage("generalportalparams.ti", new Object[0]);
    }

    @Override
    public final String getLabel() {
        return Messages.getMessage("generalportalparams.short.ti", new Object[0]);
    }

    public final boolean isIntermediateResultsVisible(Evaluation2 ev) {
        // intrmedRes exists in the table only when this flag is on. Checking the flag first
        // returns false without looking up a key that may be absent.
        if (!Initializer.isFeatureEnabled(FeatureFlag.INTERMED_RESULTS)) {
            return false;
        }
        // Compares the stored text with ja exactly, so nein or any other text gives false.
        return ResultParam.of("intrmedRes", ev, EvaluationType.WEB).getValue().equals("ja");
    }

    // //////////////////////////////////////////////////////////////////////////////////
    // Shortcuts
    // //////////////////////////////////////////////////////////////////////////////////

    public final EventSortOrder getDefaultSort(Evaluation2 ev) {
        return EventSortOrder.fromLabel(ResultParam.of("defSort", ev, EvaluationType.WEB).getValue());
    }

    public final boolean isWebProfileEnabled(Evaluation2 ev) {
        // Same exact match against ja as in isIntermediateResultsVisible, using the webProEnab
        // key.
        return ResultParam.of("webProEnab", ev, EvaluationType.WEB).getValue().equals("ja");
    }

    public final int getWebMinVotes(Evaluation2 ev) {
        // Integer.parseInt throws NumberFormatException when the stored text is empty or not a
        // whole number. A blank entry therefore fails here instead of counting as 0.
        return Integer.parseInt(ResultParam.of("webBewAbs", ev, EvaluationType.WEB).getValue());
    }

    public final int getWebMinParticipation(Evaluation2 ev) {
        // Returns the percentage as a plain int, for example 25 for a minimum return rate of 25
        // percent.
        return Integer.parseInt(ResultParam.of("webBewPerc", ev, EvaluationType.WEB).getValue());
    }

    public static String getRequestToken(Evaluation2 ev) {
        // The static shortcuts go through the shared INSTANCE and its inherited getText, getInt or
        // isYes. This differs from the instance methods above, which call ResultParam.of directly.
        return INSTANCE.getText("webReqTok", ev);
    }

    public static String getQuestAlter(Evaluation2 ev) {
        return INSTANCE.getText("questAlter", ev);
    }

    public static StepMode getQuestnDisplay(Evaluation2 ev) {
        // getText returns the stored label, and StepMode.fromLabel maps it back to a StepMode.
        return StepMode.fromLabel(INSTANCE.getText("questnDisp", ev));
    }

    public static String getPortalLanguage(Evaluation2 ev) {
        return INSTANCE.getText("portalLang", ev);
    }

    public static TimeScale getSubmitTimePrecision(Evaluation2 ev) {
        // Mirrors getDefaultSort: the stored TimeScale label is turned back into a value with
        // fromLabel.
        return TimeScale.fromLabel(INSTANCE.getText("submitTime", ev));
    }

    public static void setUniShowVisible(boolean val, Evaluation2 ev) {
        // Writes a boolean as the text ja or nein through a ResultParam for this evaluation.
        // setValue is followed by finish, and isUniShowVisible reads the same key back.
        final ResultParam rP = ResultParam.of("uniShwVll", ev, EvaluationType.WEB);
        rP.setValue(val ? "ja" : "nein");
        rP.finish();
    }

    public static int getTokenWorth(Evaluation2 ev) {
        // With the default of 6, one global token may rate six different events.
        return INSTANCE.getInt("tokenWert", ev);
    }

    public static String getIpRestriction(Evaluation2 ev) {
        return INSTANCE.getText("ipRestrRes", ev);
    }

    public static boolean isUniShowVisible(Evaluation2 ev) {
        return INSTANCE.isYes("uniShwVll", ev);
    }

    public static boolean isEvalTokenOnly(Evaluation2 ev) {
        // True when tok4evalPg holds a yes value, which per its row means the event list needs a
        // valid token.
        return INSTANCE.isYes("tok4evalPg", ev);
    }

    public static String getEvalCss(Evaluation2 build) {
        // Returns the CSS text stored under webEvalCss. That row is added only in the edition
        // branch of getDefaults, where its default is the stylesheet read there, or empty text if
        // the read failed.
        return INSTANCE.getText("webEvalCss", build);
    }

}
