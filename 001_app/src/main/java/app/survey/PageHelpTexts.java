/*
 * Holds static lookup tables for the portal: default colour settings as parallel key, label and
 * value arrays, page name lists, page titles and HTML help boxes. A static initializer builds the
 * evaluation page list from feature flags read through Initializer. It derives helpPageNames from
 * the tool and evaluation pages, fills pageTitles, and then builds every help box; the boxes read
 * pageTitles, so the titles must be filled first. getHelpText falls back to a generic formatting
 * help, and getScope classifies a page by the evaluation page list.
 */
package app.survey;

import de.talvano.zensus.Initializer;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Rudimentäre Hilfetexte der Seiten der Webapp.
 */

public abstract class PageHelpTexts {

    /**
     * colorKeys, colorLabels and colorValues are parallel: entry i of each describes the same
     * setting. All three hold 14 entries and must be changed together.
     */
    private static String []colorKeys   = new String []{ "schmuckBackground", "schmuckFont", "schmuckLink", "h1font", "normalLink",
                                                         "prepareBackground",  "runBackground",  "finishedBackground",
                                                         "prepareText",  "runText",  "finishedText", "infoItemText",  "aktuellesText", "aktuellesBackground",
                                                       };

    private static String []colorLabels  = new String []{ "Schmuckfarbe", "Text auf Schmuckfarbe", "Links auf Schmuckfarbe", "Portaltitel", "Normale Links",
                                                          "Hintergrund: Vorbereitung", "Hintergrund: Durchführung", "Hintergrund: Ergebnisse", 
                                                          "Text: Vorbereitung", "Text: Durchführung", "Text: Ergebnisse", "Text: Infopunkte", 
                                                          "Text: Infoboxen", "Hintergrund: Infoboxen"
                                                        };

    private static String []colorValues = new String []{ "#0576BA", "#FFFFFF", "#FFFFFF", "#000000", "#2F2F2F",
                                                         "#77D2EF", "#F86752", "#62AFDD", 
                                                         "#FFFFFF", "#FFFFFF", "#FFFFFF", "#8F8F8F", "#FFFFFF", "#A8A8A8" 
                                                       };

    /**
     * zartKeys and zartColors are parallel as well, with three entries each. getAllColorKeys and
     * getAllColorValues append them after the main arrays.
     */
    public  final static String []zartKeys = new String []{ "prepareBackgroundZart", "runBackgroundZart", "finishedBackgroundZart" };
    private static String []zartColors    = new String []{ "#F5FCFE", "#FFF7F6", "#EFF7FC" };

    public final static String []homePageNames = new String [] { "Home"  };
    /**
     * Both are assigned once in the static block, so their content reflects the feature flags as
     * they were at class initialization.
     */
    public final static String []evalPageNames;
    public final static String []toolPageNames;

    /**
     * Holds one entry per tool page, then one per evaluation page, each suffixed with _help, and
     * finally Home_help.
     */
    public static String []helpPageNames;

    public static Hashtable pageTitles;
    private static Hashtable helpTexts;

    static {
        // These five evaluation pages are always present; the flag-dependent pages are appended
        // after them in a fixed order.
        Vector foo = new Vector();
        foo.add("EvalPage");
        foo.add("ErgebnisPage");
        foo.add("Fragebogen");
        foo.add("PreviewBogen");
        foo.add("ConfirmPage");

        if (Initializer.isFeatureEnabled(FeatureFlag.VERLOSUNG)) {
            foo.add("YouWin"); 
        }

        if (Initializer.isFeatureEnabled(FeatureFlag.COMMENTS_LINK_THRESHOLD)) {
            foo.add("AllCommentsPage");
        }

        if (Initializer.isFeatureEnabled(FeatureFlag.VERANST_ABO)) {
            foo.add("SubscribePage");
            foo.add("ControlSubscriptionPage");
        }
        evalPageNames = PlaceholderUtil.toStringArray((Collection) foo);

        Vector fie = new Vector();
        fie.add("TokenInput");
        fie.add("FachPage");
        fie.add("HelpPage");
        fie.add("ErrorPage");
        fie.add("ImpressumPage");
        toolPageNames = PlaceholderUtil.toStringArray((Collection) fie);

        // Both maps are created before any entry is added. pageTitles is then filled completely
        // before buildHelpBox, which reads it, is first called.
        pageTitles = new Hashtable();
        helpTexts  = new Hashtable();

        //
        // Alle Seiten mit Hilfeboxen sind aus "toolPageNames" + "evalPageNames" + Eintrag für Homepage
        // zusammengesetzt, wobei die Namen mit "_help"erweitert wurden.
        //
        helpPageNames   = new String[evalPageNames.length + toolPageNames.length + 1];

        // idx keeps counting across both loops. With the five tool pages and, for example, seven
        // evaluation pages, slots 0 to 4 hold tool pages and 5 to 11 hold evaluation pages. The
        // last slot, 12, receives Home_help.
        int idx = 0;
        for (int k=0; k<toolPageNames.length; k++, idx++) {
            String pageName = toolPageNames[k];
            helpPageNames[idx] = pageName  + "_help";
        }

        for (int k=0; k<evalPageNames.length; k++, idx++) {
            String pageName = evalPageNames[k];
            helpPageNames[idx] = pageName  + "_help";
        }
        helpPageNames[helpPageNames.length - 1] = "Home_help";

        // Seitentitel

        pageTitles.put("Hinweise", "Hinweise");
        pageTitles.put("ErrorPage", "Fehlermeldung");
        pageTitles.put("Fragebogen", "Fragebogen");
        pageTitles.put("ConfirmPage", "Bestätigung");
        pageTitles.put("EvalPage", "Evaluation");
        pageTitles.put("HelpPage", "Hilfe");
        pageTitles.put("ZeitraumPage", "Zeitraum");
        pageTitles.put("PreviewBogen", "Fragebogen (Voransicht)");
        pageTitles.put("ImpressumPage", "Impressum");
        // FachPage and Home share the title Startseite.
        pageTitles.put("FachPage", "Startseite");
        pageTitles.put("Home", "Startseite");
        pageTitles.put("ErgebnisPage", "Ergebnis");
        pageTitles.put("TokenInput", "Tokeneingabe");
        pageTitles.put("AccessDeniedPage", "Zugang verweigert");
        pageTitles.put("TokenInput", "Tokeneingabe");
        // Titles for flag-dependent pages are stored even when their flag is off, so lookups by
        // those names still succeed.
        pageTitles.put("YouWin","Gewinnbenachrichtigung");
        pageTitles.put("AllCommentsPage","Alle Kommentare");
        pageTitles.put("SubscribePage","Abo-Anmeldung");
        pageTitles.put("ControlSubscriptionPage","Abo-Verwaltung");

        // Hilfetexte zu allen Seiten

        helpTexts.put("EvalPage", buildHelpBox("EvalPage", "Liste der Veranstaltungen der Evaluation."));

        helpTexts.put("ErgebnisPage", buildHelpBox("ErgebnisPage", "Ergebnisseite einer Veranstaltung; unabhängig davon, " +
                                                                  "ob es sich um eine Detailauswertung mit Histogrammen für " +
                                                                  "jede Frage oder eine Profilinienauswertung handelt."));

        helpTexts.put("Fragebogen", buildHelpBox("Fragebogen", "Im echten Fragebogen; bei schrittweiser Fragenpräsentation " +
                                                               "oder bei Rückfragen zu Fehleingaben erscheint die Box ebenfalls."));

        helpTexts.put("PreviewBogen", buildHelpBox("PreviewBogen", "In der Vorschau des Fragebogens zu einer Veranstaltung."));

        helpTexts.put("ConfirmPage", buildHelpBox("ConfirmPage", "Bestätigung der erfolgreichen Abgabe eines Fragebogens."));

        // Tombola has no entry in pageTitles, so the heading of its box falls back to the raw name
        // Tombola.
        helpTexts.put("Tombola", buildHelpBox("Tombola", "Aufforderung, an der Tombola teilzunehmen." ));

        // Help boxes for flag-dependent pages are built regardless of the flags.
        helpTexts.put("YouWin", buildHelpBox("YouWin", "Benachrichtigung, dass der Teilnehmer einen Gewinn bei der Verlosung erzielt hat." ));

        helpTexts.put("AllCommentsPage", buildHelpBox("AllCommentsPage", "Einzelauflistung der öffentlichen Kommenatre zu einer " +
                                                     "Veranstaltung; diese Seite ist nur dann verfügbar, wenn das Limit der in der Auswertung einzublendenden " +
                                                     "Kommentare aufgrund der Menge der Kommentare überschritten ist."));

        helpTexts.put("ControlSubscriptionPage", buildHelpBox("ControlSubscriptionPage", "Verwaltung der eigenen " +
                                                              "Abonnements für Benachrichtung über neue Bewertungen." ));

        helpTexts.put("SubscribePage", buildHelpBox("SubscribePage", "Eingabe der E-Mail-Adresse zum Abonnement für " + 
                                                    "Benachrichtungen zu neuen Bewertungen einer Veranstaltung."));
        helpTexts.put("TokenInput",   buildHelpBox("TokenInput", "Eingabe eines Tokens, wenn der Teilnehmer auf einen " + 
                                                                 "Fragebogen aufruft, ohne bereits ein Token eingegeben zu haben."));

        helpTexts.put("FachPage", buildHelpBox("FachPage", "Übersichtsseite über die zukünftigen, aktuellen und abgeschlossenen " + 
                                                 "Evaluationen."));
        helpTexts.put("HelpPage", buildHelpBox("HelpPage", "Allgemeine Hilfeseite."));
        helpTexts.put("ErrorPage", buildHelpBox("ErrorPage", "Allgemeine Fehlerseite, die bei einem Systemfehler erscheint."));
        helpTexts.put("ImpressumPage", buildHelpBox("ImpressumPage", "Impressum des Betreibers. Tragen Sie hier Ihre Kontaktdaten ein."));

    }

    /**
     * Wraps a heading, the usage text and the formatting help in one html document. The heading is
     * the page title from pageTitles or, if none exists, the page name itself. The formatting help
     * is requested as a fragment (caption true) because this method already supplies the outer
     * html tags.
     */
    private static String buildHelpBox(String pageName, String usageText) {
        StringBuffer buffy = new StringBuffer();
        buffy.append("<html>");
        buffy.append("<h2>");
        String pageTitle = (String)pageTitles.get(pageName);
        if (pageTitle == null) {
            pageTitle = pageName;
        }
        buffy.append(pageTitle);
        buffy.append("</h2>");

        buffy.append("<p>");
        buffy.append("Diese Box wird auf folgenden Seiten im Portal eingeblendet:");
        buffy.append("<p>");
        buffy.append(usageText);

        buffy.append("<p>");
        buffy.append(buildFormattingHelp(true));
        buffy.append("<p>");
        buffy.append("</html>");
        return buffy.toString();
    }

    /**
     * With caption true the result is a fragment meant for embedding. With caption false it is a
     * standalone html document that opens with an h2 heading. The variable list is
     * PdfTextFormatter.standardVariables, inserted as is between ul tags.
     */
    private static String buildFormattingHelp(boolean caption) {
        StringBuffer buffy = new StringBuffer();
        if (!caption) {
            buffy.append("<html>");
            buffy.append("<h2>");
        }
        buffy.append("Folgende Formatierungen des Inhalts sind möglich:");
        if (!caption) {
            buffy.append("</h2>");
        }

        buffy.append("<ul>");
        buffy.append(PdfTextFormatter.standardVariables);
        buffy.append("</ul>");
        buffy.append("<p>");
        buffy.append("Hyperlinks werden als solche erkannt. Sie können jedoch auch alternativ in HTML-Syntax eingegeben werden, z.B. ");
        // The angle brackets are escaped so the example shows as literal text instead of becoming
        // a link.
        buffy.append(" &lt;a href=\"URL\"&gt;BEZEICHNUNG&lt;/a&gt;");
        if (!caption) {
            buffy.append("</html>");
        }
        return buffy.toString();
    }

    /**
     * Returns the prebuilt box for a known id. A null id and an unknown id both yield the
     * standalone formatting help, which is built anew on each call.
     */
    public static String getHelpText(String id) {
        if (id != null) {
            String helpText = (String)helpTexts.get(id);
            if (helpText == null) {
                return buildFormattingHelp(false);
            } 
            return helpText;
        } 
        return buildFormattingHelp(false);
    }

    /**
     * Like the other two getters, this returns the internal array rather than a copy.
     */
    public static String []getColorKeys() {
        return colorKeys;
    }

    public static String []getColorLabels() {
        return colorLabels;
    }

    public static String []getColorValues() {
        return colorValues;
    }

    public static String []getAllColorKeys() {
        // Builds a fresh array on each call: the 14 main keys followed by the 3 zart keys, 17
        // entries in all.
        String []ret = new String[colorKeys.length + zartKeys.length];
        System.arraycopy(colorKeys, 0, ret, 0, colorKeys.length);
        System.arraycopy(zartKeys, 0, ret, colorKeys.length, zartKeys.length);
        return ret;
    }

    public static String []getAllColorValues() {
        // Uses the same layout as getAllColorKeys, so index i here is the default for key i there.
        String []ret = new String[colorValues.length + zartColors.length];
        System.arraycopy(colorValues, 0, ret, 0, colorValues.length);
        System.arraycopy(zartColors, 0, ret, colorValues.length, zartColors.length);
        return ret;
    }

    /**
     * Uses the page lists as they were at class initialization. Any page not matched through
     * Messages.equalsLocalized counts as "Global".
     */
    public static String getScope(String page) {
        // Only evaluation pages are checked, and the first match wins. Tool pages and Home
        // therefore return Global.
        for (String current : evalPageNames) {
            if (Messages.equalsLocalized(current, page)) {
                return "Evaluation";
            }
        }
        return "Global";
    }

    public static boolean isEvaluationPage(String page) {
        // Relies on getScope returning the literal Evaluation for a match, so both methods must
        // use the same string.
        return Messages.equalsLocalized(getScope(page), "Evaluation");
    }
}
