/*
 * Builds file names for generated documents by filling the placeholders of a base pattern and
 * adding a counter when a name repeats. The context type given to the constructor picks one of two
 * caches: the evaluation-based modes (VERANSTALTUNG, SURVEY) store names per evaluation and
 * person, and PERSON mode stores them per participant. Each public getter returns null when called
 * in a mode it does not serve. All name kinds share one counter map, so names stay unique across
 * everything generated until clear is called. The static methods only build HTML help texts that
 * list the placeholders.
 */
package app.survey;

import de.talvano.common.Stuff;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Computes unique file names for generated documents
 * from a file name pattern.
 */
public class FileNamePattern {
	/** used for generating unique file names */
	private HashMap nameCounts = new HashMap();

	/**
	 * Cache of the generated names: maps each evaluation
	 * to a map from Person instances to generated names.
	 */
	private HashMap namesByCourse;
	/**
	 * Used only in PERSON mode, where it maps each participant to its generated name; the
	 * constructor makes exactly one of this and namesByCourse non-null.
	 */
	private HashMap namesByPerson;
	private String baseName;
	private ContextType ownerType;
	
	/**
	 * Pads counter suffixes to four digits, so count 7 becomes 0007; from 10000 on the suffix
	 * simply grows longer.
	 */
	private static final DecimalFormat NUMBER_FORMAT = new DecimalFormat("0000");
	
	public FileNamePattern(String baseName) {
		this(baseName, ContextType.VERANSTALTUNG);
	}
	
	public FileNamePattern(String baseName, ContextType ownerType) {
		this.baseName = baseName;
		this.ownerType = ownerType;
		if (ownerType == ContextType.VERANSTALTUNG || ownerType == ContextType.SURVEY)
			namesByCourse = new HashMap();
		else
			namesByPerson = new HashMap();
	}

	/**
	 * Also resets the counters, so names generated after this may repeat earlier ones.
	 */
	public final void clear() {
		nameCounts.clear();
		if (namesByCourse != null)
			namesByCourse.clear();
		if (namesByPerson != null)
			namesByPerson.clear();
	}
	
	/**
	 * Event names are stored under a null person key, so getCachedName(evaluation, null) returns
	 * them; outside VERANSTALTUNG mode the result is null.
	 */
	public final String getEventFileName(Evaluation evaluation) {
		return buildFileName(evaluation, null, true);
	}
	
	/**
	 * Returns the name of a questionnaire  for the given
	 * lecturer. The name will be guaranteed to
	 * be unique among the other generated names.
	 */
	public final String getFileName(Evaluation evaluation, Person lecturer) {
		// SURVEY mode ignores the given lecturer: the name is cached under the evaluation's own
		// lecturer.
		if (ownerType == ContextType.SURVEY)
			return buildSurveyFilename(evaluation);

		return buildFileName(evaluation, lecturer, false);
	}

	private String buildSurveyFilename(Evaluation evaluation) {
		if (ownerType == ContextType.SURVEY) {
			String baseFileName = PlaceholderUtil.replaceProjectPlaceholders(evaluation, baseName);
			String result = makeUnique(baseFileName);
			
			HashMap map = (HashMap) namesByCourse.get(evaluation);
			if (map == null) {
				map = new HashMap();
				namesByCourse.put(evaluation, map);
			}
			map.put(evaluation.getLecturer(), result);
			return result;
		}
		return null;
	}

	/**
	 * In the per-lecturer branch the sekretariat placeholder is filled first, with an empty string
	 * for the null secretariat, and then the other evaluation and lecturer placeholders; lecturer
	 * must be non-null there.
	 */
	private String buildFileName(Evaluation evaluation, Person lecturer, boolean projectname) {
		if (ownerType != ContextType.VERANSTALTUNG)
			return null;
		
		String baseFileName=null;
		if (projectname) {
			baseFileName = PlaceholderUtil.replaceQuestionnairePlaceholders(evaluation, baseName);
			
		} else {
			String sekretariatString;
			if (lecturer.getSekretariat() != Secretariat.NULL_INSTANCE)
				sekretariatString = lecturer.getSekretariat().getOrt();
			else
				sekretariatString = "";
			String template = replaceVariables(evaluation, lecturer, Stuff.replacePlaceholder(baseName, "sekretariat", sekretariatString));
			baseFileName=template;
		}
		
		String result = makeUnique(baseFileName);
		
		HashMap map = (HashMap) namesByCourse.get(evaluation);
		if (map == null) {
			map = new HashMap();
			namesByCourse.put(evaluation, map);
		}
		map.put(lecturer, result);
		return result;
	}

	/**
	 * The first request for a normalized name records count 0 and returns the name unchanged; each
	 * repeat raises the count and appends it. Example: three requests for report yield report,
	 * report_0001 and report_0002. Normalization happens before the lookup, so patterns that
	 * normalize alike share one counter.
	 */
	private String makeUnique(String name) {
		name = Stuff.normalizeFileName(name);
		if (nameCounts.containsKey(name)) {
			Integer number = (Integer) nameCounts.get(name);
			int newNumber = number.intValue() + 1;
			nameCounts.put(name, newNumber);
			name = name + "_" + NUMBER_FORMAT.format(newNumber);
		} else {
			nameCounts.put(name, 0);
		}
		return name;
	}

	String replaceVariables(Evaluation evaluation, Person lecturer, String baseName) {
		return PlaceholderUtil.replacePlaceholders(evaluation, lecturer, baseName);
	}

	/**
	 * Only PERSON mode produces a name. The sekretariat placeholder is filled before the other
	 * participant placeholders, and a repeated call for the same participant replaces its cached
	 * name with a new, counted one.
	 */
	public final String getPersonFileName(Person participant) {
		if (this.ownerType != ContextType.PERSON)
			return null;

		String base = this.baseName;
		String sekretariat;
		if (participant.getSekretariat() != Secretariat.NULL_INSTANCE)
			sekretariat = participant.getSekretariat().getOrt();
		else
			sekretariat = "";
		base = Stuff.replacePlaceholder(base, "sekretariat", sekretariat);
		base = PlaceholderUtil.replaceParticipantPlaceholders(participant, base);
		String result = makeUnique(base);
		namesByPerson.put(participant, result);
		return result;
	}
	
	/**
	 * Returns a previously generated, cached filename
	 * or null.
	 */
	public final String getCachedName(Evaluation evaluation, Person person) {
		// Only VERANSTALTUNG mode is looked up here; names cached in SURVEY mode are not returned.
		if (ownerType != ContextType.VERANSTALTUNG)
			return null;
		
		HashMap map = (HashMap) namesByCourse.get(evaluation);
		if (map == null)
			return null;
		return (String) map.get(person);
	}
	
	/**
	 * Returns a list with all generated filenames any kind.
	 */
	public final ArrayList getAllNames() {
		ArrayList list = new ArrayList();
		// In the evaluation-based modes this flattens the per-evaluation maps; in PERSON mode it
		// copies the participant map's values directly.
		if (ownerType == ContextType.VERANSTALTUNG || ownerType == ContextType.SURVEY) {
			for (Iterator i = namesByCourse.values().iterator(); i.hasNext();) {
				HashMap base = (HashMap) i.next();
				list.addAll(base.values());
			}
		} else {
			list.addAll(namesByPerson.values());
		}
		return list;
	}

	/**
	 * Help for per-lecturer event patterns: the event placeholders, the participant placeholders,
	 * and the lecturer, secretariat and course variables from getSpecialVariablesHelp.
	 */
	public static String getEventHelpText() {
		String end;
		end = "</ul>Die Dateiendung (meist .pdf) wird automatisch angefügt und soll hier nicht eingeben werden.</html>";

		String durchwahl = "<li>$$veranstaltung$$ Name der aktuellen Veranstaltung</li>"+ "<li>$$nummer$$ Nummer der jeweiligen Veranstaltung</li>" + "<li>$$kategorie$$ Name der Kategorie der Veranstaltung</li>" + "<li>$$typ$$ Name des Typs der Veranstaltung</li>"+ "<li>$$tn$$ Eingetragene Teilnehmer/innenzahl</li>" + PlaceholderUtil.getParticipantHelpHtml();
		return "<html><h2>Muster für Dateinamen</h2>"+
				"Das Programm ersetzt im Dateinamen folgende Spezialvariablen durch die jeweils aktuellen Werte:<ul>"+ durchwahl + getSpecialVariablesHelp() + end;
	}

	public static String getGenericHelpText() {
		String durchwahl="<li>$$fragebogenname$$ Name des generischen Fragebogens</li>";
		String end = "</ul>Die Dateiendung (meist .pdf) wird automatisch angefügt und soll hier nicht eingeben werden.</html>";
		return "<html><h2>Muster für Dateinamen</h2>"+
				"Das Programm ersetzt im Dateinamen folgende Spezialvariablen durch die jeweils aktuellen Werte:<ul>"+ durchwahl + end;
	}

	public static String getPersonHelpText() {
		String end = "</ul>Die Dateiendung (meist .pdf) wird automatisch angefügt und soll hier nicht eingeben werden.</html>";
		String durchwahl = getSpecialVariablesHelp();
		return "<html><h2>Muster für Dateinamen</h2>"+
				"Das Programm ersetzt im Dateinamen folgende Spezialvariablen durch die jeweils aktuellen Werte:<ul>"+ durchwahl + end;
	}

	public static String getSurveyHelpText() {
		String end = "</ul>Die Dateiendung (meist .pdf) wird automatisch angefügt und soll hier nicht eingeben werden.</html>";
		String durchwahl = PlaceholderUtil.describeKeys(Arrays.asList(new String[] { PlaceholderUtil.pseudonymKey, PlaceholderUtil.surveyKey }))  + PlaceholderUtil.getRatingHelpHtml();
		return "<html><h2>Muster für Dateinamen</h2>"+
				"Das Programm ersetzt im Dateinamen folgende Spezialvariablen durch die jeweils aktuellen Werte:<ul>"+ durchwahl + end;
	}

	public static String getDefaultHelpText() {
		String end = "</ul>Die Dateiendung (meist .pdf) wird automatisch angefügt und soll hier nicht eingeben werden.</html>";
		String durchwahl = PlaceholderUtil.describeKeys(Arrays.asList(new String[] { PlaceholderUtil.surveyKey }));
		return "<html><h2>Muster für Dateinamen</h2>"+
				"Das Programm ersetzt im Dateinamen folgende Spezialvariablen durch die jeweils aktuellen Werte:<ul>"+ durchwahl + end;
	}

	private static String getSpecialVariablesHelp() {
		return "<li>$$titel$$ Titel der Dozentin/des Dozenten der Veranstaltung</li>"+
				"<li>$$nachname$$ Nachname der Dozentin/des Dozenten der Veranstaltung</li>"+
				"<li>$$vorname$$ Vorname der Dozentin/des Dozenten der Veranstaltung</li>"+
				"<li>$$sekretariat$$ Name des Sekretariats der Person</li>" + PlaceholderUtil.getCourseHelpHtml();
	}
}
