package app.survey;

import de.talvano.common.Stuff;
import de.talvano.zensus.Initializer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Utility class for replacing plugin placeholders
 */
public class PlaceholderUtil {

    /** Platzhalter fuer die Umfrage */
    public static final String surveyKey;

    /** Platzhalter fuer das Projekt */
    public static final String projectKey;

    /** Platzhalter fuer die Projekt-URL */
    public static final String projectUrlKey;

    /** Platzhalter fuer das Pseudonym */
    public static final String pseudonymKey;

    /** Hilfetexte je Platzhalter */
    private static HashMap placeholderDescriptions;

    static {
        Logger.getLogger(PlaceholderUtil.class);

        // These keys are resolved through LocaleUtil once, when the class loads. A later locale
        // change does not alter them.
        surveyKey = Messages.getPlainVariant("survey");

        projectKey = Messages.getPlainVariant("project");

        projectUrlKey = Messages.getPlainVariant("projecturl");

        pseudonymKey = Messages.getPlainVariant("pseudonym");

        Messages.getPlainVariant("surname");
        Messages.getPlainVariant("forename");

        // Hilfe zu den erlaubten Platzhaltern aufbauen
        placeholderDescriptions = new HashMap();

        // Fixed descriptions for describeKeys. Keys without an entry fall back to LocaleUtil help,
        // then to the key itself.
        placeholderDescriptions.put("veranstaltung", "Name der Veranstaltung");
        placeholderDescriptions.put("nummer", "Nummer der Veranstaltung");
        placeholderDescriptions.put("kategorie", "Kategorie der Veranstaltung");
        placeholderDescriptions.put("typ", "Typ der Veranstaltung");
        placeholderDescriptions.put("dozenten", "Namen aller Dozentinnen und Dozenten der Veranstaltung");
        placeholderDescriptions.put("nachname", "Nachname der Person");
        placeholderDescriptions.put("vorname", "Vorname der Person");
        placeholderDescriptions.put("titel", "Titel der Person");

        // Initializer numbers the free columns from 1, hence i + 1. Each column describes itself
        // by its name, and a column named like a fixed key overwrites that key's description.
        for (int i = 0; i < Initializer.countEvents(); i++) {
            String name = Initializer.getEventName(i + 1);
            placeholderDescriptions.put(name, name);
        }

        for (int i = 0; i < Initializer.countPersons(); i++) {
            String name = Initializer.getPersonName(i + 1);
            placeholderDescriptions.put(name, name);
        }

        placeholderDescriptions.put("tokenUsages", "Wertigkeit des Globaltokens");
        placeholderDescriptions.put("portalUrl", "URL des Portals");
        placeholderDescriptions.put("fragebogenname", "Name des generischen Fragebogens");
        placeholderDescriptions.put("portaltitle", "Titel des Befragungsportals");
        placeholderDescriptions.put("impressurl", "Link zum Impressum");
        placeholderDescriptions.put("version", "Versionsnummer");

    }

    /**
     * Creates a string array from the passed collection.
     * 
     * @param collection Collection
     * @return String array
     */
    public static String[] toStringArray(Collection collection) {
        // An element that is not a String causes an ArrayStoreException. An empty collection gives
        // an empty array.
        return (String[]) collection.toArray(new String[collection.size()]);
    }

    /**
     * Tests whether the passed array contains the passed string. Comparison is
     * done by <code>Messages.equalsLocalized()</code>.
     * 
     * @param strings Strings to search in.
     * @param test String to search for.
     * @return true if the array contains the given string.
     */
    public static boolean containsString(String[] strings, String test) {
        for (String current : strings) {
            if (Messages.equalsLocalized(current, test)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Liefert den uebergebenen Text aufbereitet mit gesetzten Platzhaltern
     * fuer Veranstaltungen, Umfragen etc...
     * 
     * @param eval Evaluation.
     * @param text Platzhalterhaltiger Text
     * @return jetzt voellig aufbereiteter Text
     */
    public static String replaceSurveyPlaceholders(Evaluation eval, String text) {
        // Null, empty or whitespace-only text yields "", never null.
        if (text == null || text.trim().length() == 0) {
            return "";
        }

        String newText;
        // Both 'name' and 'veranstaltung' become the course name. 'tn' becomes the participant
        // count as text.
        newText = Stuff.replacePlaceholder(text, "name", eval.getName2());
        newText = Stuff.replacePlaceholder(newText, "veranstaltung", eval.getName2());
        newText = Stuff.replacePlaceholder(newText, "nummer", eval.getKvvId());
        newText = Stuff.replacePlaceholder(newText, "kategorie", eval.getCategory().getName());
        newText = Stuff.replacePlaceholder(newText, "typ", eval.getType().getName());
        newText = Stuff.replacePlaceholder(newText, "dozenten", eval.getLecturerNames());
        newText = Stuff.replacePlaceholder(newText, "tn", eval.getParticipants() + "");

        // Free event columns are 1-based, matching getFreeField.
        for (int i = 0; i < Initializer.countEvents(); i++) {
            newText = Stuff.replacePlaceholder(newText, Initializer.getEventName(i + 1), eval.getFreeField(i + 1));
        }

        newText = replaceProjectPlaceholders(eval, newText);
        // Evaluation placeholders are filled from eval.getEvaluation(), not from the course.
        newText = replaceEvaluationPlaceholders(eval.getEvaluation(), newText);

        return newText;
    }

    /**
     * Ersetzt nur den Umfrageplatzhalter durch den Namen der Veranstaltung.
     * 
     * @param eval an Projektplatzhaltern beteiligte Umfrage.
     * @param text Text mit zu ersetzenden Feldern.
     * @return Text mit ersetzten Platzhaltern
     */
    public static String replaceProjectPlaceholders(Evaluation eval, String text) {
        if (text == null || text.trim().length() == 0) {
            return "";
        }

        // Only the locale-dependent survey key is replaced here.
        String newText = Stuff.replacePlaceholder(text, surveyKey, eval.getName2());
        return newText;
    }

    /**
     * Ersetzt nur Fragebogenplatzhalter ($$fragebogenname$$)
     * durch ihre Werte.
     * 
     * @param eval an Projektplatzhaltern beteiligte Umfrage.
     * @param text urprünglicher Text
     * @return Text mit ersetzten Platzhaltern
     */
    public static String replaceQuestionnairePlaceholders(Evaluation eval, String text) {
        if (text == null || text.trim().length() == 0) {
            return "";
        }

        String newText = Stuff.replacePlaceholder(text, "fragebogenname", eval.getName2());
        return newText;
    }

    /**
     * There is no blank check here, unlike the public replacers; txt must be non-null.
     */
    private static String replaceEvaluationPlaceholders(Evaluation2 eval, String txt) {
        String evalName = GeneralEvalSettings.getEvalName(eval);
        txt = Stuff.replacePlaceholder(txt, "evaluation", evalName);
        txt = Stuff.replacePlaceholder(txt, "eval", evalName);
        
        // The portal URL and token worth are looked up only when the text uses their placeholders.
        if (Stuff.containsPlaceholder(txt,"portalUrl")) {
            String portalUrl = DefaultProperty.getProperty("portal.url",Subject.getDefault()).getValue();
            txt = Stuff.replacePlaceholder(txt,"portalUrl",portalUrl);
        }
        if (Stuff.containsPlaceholder(txt,"tokenUsages")) {
            int usages = WebPortalParams.getTokenWorth(eval);
            txt = Stuff.replacePlaceholder(txt,"tokenUsages",""+usages);
        }

        return txt;
    }

    /**
     * Gibt den Inhalt von <code>txt</code> mit den Platzhaltern der
     * uebergebenen Person ersetzt zurueck.
     * 
     * @param prad Person, deren Infos die Platzhalter fuellen
     * @param txt Ursprünglicher Text
     * @return Text mit ersetzten Platzhaltern
     */
    public static String replaceParticipantPlaceholders(Person prad, String txt) {
        if (txt == null || txt.trim().length() == 0) {
            return "";
        }

        String newText = txt;
        // A null person blanks every person placeholder instead of leaving it in the text.
        newText = Stuff.replacePlaceholder(newText, "vorname", (prad == null ? "" : prad
                .getVorname()));
        newText = Stuff.replacePlaceholder(newText, "nachname", (prad == null ? "" : prad
                .getName()));
        // 'dozent' is filled with the surname, like 'nachname'.
        newText = Stuff.replacePlaceholder(newText, "dozent", (prad == null ? "" : prad
                .getName()));
        newText = Stuff.replacePlaceholder(newText, "titel", (prad == null ? "" : prad
                .getTitle()));

        for (int i = 0; i < Initializer.countPersons(); i++) {
            newText = Stuff.replacePlaceholder(newText, Initializer.getPersonName(i + 1),
                    (prad == null ? "" : prad.getFreeField(i + 1)));
        }
        return newText;
    }

    /**
     * Replaces all placeholders of the passed evaluation and prad.
     * 
     * @param eval Evaluation.
     * @param prad Person.
     * @param text Text with placeholders
     * @return Text with replaced placeholders.
     */
    public static String replacePlaceholders(Evaluation eval,
            Person prad, String text) {
        // A null course or person skips that group, leaving its keys in the text. With both null,
        // text is returned as is, even when null or blank.
        String newText = text;
        if (eval != null)
            newText = replaceSurveyPlaceholders(eval, newText);
        if (prad != null)
            newText = replaceParticipantPlaceholders(prad, newText);

        return newText;
    }

    /**
     * @return The key of the placeholder for the questionnaire name
     */
    public static List getQuestionnaireNameKeys() {
        // Arrays.asList gives a fixed-size list, so callers must copy it before adding, as
        // getSurveyPseudonymKeys does.
        return Arrays.asList(new String[] { "fragebogenname" });
    }

    /**
     * @return The survey key
     */
    public static List getProjectKeys() {
        return Arrays.asList(new String[] { PlaceholderUtil.surveyKey });
    }

    /**
     * @return The keys of {@link #getProjectKeys()} plus the pseudonym key
     */
    public static List getSurveyPseudonymKeys() {
        List projectKeys = new ArrayList(getProjectKeys());
        projectKeys.add(PlaceholderUtil.pseudonymKey);
        return projectKeys;
    }

    /**
     * @return List with all placeholder keys (for course, evaluation and prad)
     */
    public static List getAllPlaceholderKeys() {

        // Order is evaluation, course, then person keys. No de-duplication happens, so a key can
        // appear more than once.
        ArrayList placeholders = new ArrayList();
        addEvaluationKeys(placeholders);
        addCourseKeys(placeholders);
        addParticipantKeys(placeholders);

        return placeholders;
    }

    /**
     * @return course and prad keys
     */
    public static List getCourseAndParticipantKeys() {
        ArrayList placeholders = new ArrayList();
        addCourseKeys(placeholders);
        addParticipantKeys(placeholders);
        return placeholders;
    }

    /**
     * @return List with the person keys
     */
    public static List getParticipantNameKeys() {
        ArrayList placeholders = new ArrayList();
        addParticipantKeys(placeholders);
        return placeholders;
    }

    /**
     * @return List with course properties
     */
    public static List getCourseKeys() {
        ArrayList placeholders = new ArrayList();
        addCourseKeys(placeholders);
        return placeholders;
    }

    /**
     * Adds all course and evaluation keys.
     * 
     * @return All keys referring to evaluation and course.
     */
    public static List getCourseAndEvaluationKeys() {
        ArrayList placeholders = new ArrayList();
        addCourseKeys(placeholders);
        addEvaluationKeys(placeholders);
        return placeholders;
    }

    /**
     * @param placeholders list receiving the person keys
     */
    private static void addParticipantKeys(ArrayList placeholders) {
        placeholders.add("vorname");
        placeholders.add("nachname");
        placeholders.add("titel");
        
        for (int i = 0; i < Initializer.countPersons(); i++) {
            placeholders.add(Initializer.getPersonName(i + 1));
        }
    }

    /**
     * @param placeholders list receiving the course keys
     */
    private static void addCourseKeys(ArrayList placeholders) {
        placeholders.add("veranstaltung");
        placeholders.add("nummer");
        placeholders.add("typ");
        placeholders.add("dozenten");
        placeholders.add("kategorie");
        placeholders.add("tn");
        
        for (int i = 0; i < Initializer.countEvents(); i++) {
            placeholders.add(Initializer.getEventName(i + 1));
        }
    }

    /**
     * @param placeholders list receiving the evaluation keys
     */
    private static void addEvaluationKeys(ArrayList placeholders) {
        placeholders.add("evaluation");
        placeholders.add("portalUrl");
    }

    /**
     * @return Help HTML for the person columns
     */
    public static String getCourseHelpHtml() {
        // This lists the person free columns, since appendCourseHelp iterates person names.
        StringBuffer buf = new StringBuffer();
        appendCourseHelp(buf);
        return buf.toString();
    }

    /**
     * @return Help HTML for the event columns
     */
    public static String getParticipantHelpHtml() {
        // This lists the event free columns, since appendParticipantHelp iterates event names.
        StringBuffer buf = new StringBuffer();
        appendParticipantHelp(buf);
        return buf.toString();
    }

    /**
     * @return Help HTML for the person and event columns
     */
    public static String getAllHelpHtml() {
        StringBuffer buf = new StringBuffer();
        appendCourseHelp(buf);
        appendParticipantHelp(buf);
        return buf.toString();
    }

    /**
     * @param buf buffer receiving the help for the event columns
     */
    private static void appendParticipantHelp(StringBuffer buf) {
        // Runs from 1 to the count inclusive, because column numbers are 1-based.
        int max = Initializer.countEvents();
        
        for (int i = 1; i <= max; i++)
            buf.append(formatHelpItem(Initializer.getEventName(i)));
    }

    /**
     * @param buf buffer receiving the help for the person columns
     */
    private static void appendCourseHelp(StringBuffer buf) {
        int count = Initializer.countPersons();
        for (int i = 1; i <= count; i++) {
            buf.append(formatHelpItem(Initializer.getPersonName(i)));
        }
    }

    /**
     * @param key column name
     * @return HTML help for the column
     */
    private static String formatHelpItem(String key) {
        // A column without a name contributes nothing to the help.
        if (key != null) {
            return "<li>$$" + key + "$$ wird ersetzt durch die Spalte " + key + "</li>";
        }
        return "";
    }

    /**
     * Replaces the placeholders of the passed course, or else of the passed
     * evaluation, in the passed text.
     * 
     * @param text generator text
     * @param eval course, may be null
     * @param newEval evaluation, used if no course is given
     * @return Text with resolved placeholders.
     */
    public static String resolvePlaceholders(String text, Evaluation eval, Evaluation2 newEval) {
        String resolved = text;

        // The course wins. With a course, evaluation values come from its own evaluation and
        // newEval is ignored. With neither, text is returned unchanged.
        if (eval != null)
            resolved = replaceSurveyPlaceholders(eval, text);
        else if (newEval != null)
            resolved = replaceEvaluationPlaceholders(newEval, text);

        return resolved;
    }

	/**
	 * Participant values come from the course's lecturer, which must be non-null. The participant
	 * name is forename, a space, then surname. The questionnaire id is the page count as text.
	 */
	public static String replaceExamPlaceholders(Evaluation eval, String txt) {
		if (txt == null || txt.trim().length() == 0) {
			return "";
		}

		String newText = txt;

		newText = Stuff.replacePlaceholder(newText, "participantName",eval.getLecturer().getVorname()+" "+eval.getLecturer().getName());
		newText = Stuff.replacePlaceholder(newText, "participantAlias",eval.getLecturer().getTitle());
		newText = Stuff.replacePlaceholder(newText, "participantIdNumber",eval.getKvvId());
		newText = Stuff.replacePlaceholder(newText, "examId",KlausApplication.getExam().getId());
		newText = Stuff.replacePlaceholder(newText, "questionnaireId",String.valueOf(eval.getPageCount()));
		newText = Stuff.replacePlaceholder(newText, "permutation",KlausApplication.getPermutationName(eval));

		return newText;
	}
	
	/**
     * Lists all placeholders as HTML.
     * 
     * @param keys Keys to describe.
     * @return HTML list text.
     */
    public static String describeKeys(List keys) {
        // Each key becomes one "<li>$$key$$ - description</li>" line, and the list elements must
        // be Strings.
        StringBuffer htmlText = new StringBuffer();
        Iterator elements = keys.iterator();

        while (elements.hasNext()) {
            htmlText.append("<li>$$");
            String key = (String) elements.next();
            htmlText.append(key);
            htmlText.append("$$ - ");
            String description = null;

            if (placeholderDescriptions.containsKey(key)) {
                description = (String) placeholderDescriptions.get(key);
            } else {
                description = LocaleUtil.getHelpForVariant(key);
                if (description == null)
                    description = key;
            }

            htmlText.append(description);
            htmlText.append("</li>\n");
        }

        return htmlText.toString();
    }

    /**
     * @return HTML help for answers used in rankings
     */
    public static String getRatingHelpHtml() {
        // Checks labels 1 to 5. Missing labels are skipped, and a missing hint falls back to the
        // label.
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < 5; i++) {
            String labelText = Participant.getLabel(i + 1);

            if (labelText != null) {
                String helpText = Participant.getHint(i + 1);
                if (helpText == null) {
                    helpText = labelText;
                }
                buf.append("<li>");
                buf.append("$$");
                buf.append(labelText);
                buf.append("$$ - ");
                buf.append(helpText);
                buf.append("</li>");
                buf.append("\n");
            }
        }
        return buf.toString();
    }

}
