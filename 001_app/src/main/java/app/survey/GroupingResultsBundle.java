package app.survey;

import de.talvano.common.Stuff;
import de.talvano.zensus.Initializer;

import java.awt.Color;

import org.apache.log4j.Logger;

/**
 * Singleton zum Ermitteln optionaler Einstellungen zur Bereichsauswertung.
 */
public class GroupingResultsBundle extends ExtendedTableBase
{

	/**
	 * Konstruktor.
	 */
	private GroupingResultsBundle ()
	{
	}

	/**
	 * This is the shared static table. It includes the optional "grTut" row when that feature is
	 * enabled.
	 */
	@Override
	protected final Object[][] buildEntries ()
	{
		return resources;
	}

	@Override
	public final EvaluationType getType ()
	{
		return EvaluationType.GROUPING_RESULTS;
	}

	@Override
	public final String getLabel ()
	{
		// A fixed title. getCode returns the same text.
		return "Bereichsauswertung"; //$NON-NLS-1$
	}

	@Override
	public final String getCode ()
	{
		return getLabel ();
	}

	/**
	 * Liefert die Instanz des Singletons.
	 * 
	 * @return Instanz des Singletons.
	 */
	public static GroupingResultsBundle getInstance ()
	{
		// Set at the end of the static initializer, so it is not null once the class is loaded.
		return instance;
	}

	/**
	 * Liefert die Legende (Anschreiben).
	 * 
	 * @return Die Legende (Anschreiben).
	 */
	public static String getLegend (Evaluation2 e)
	{
		// The text may hold $$minBew$$, $$minBewPerc$$, $$schlechtesterWert$$, $$besterWert$$ and
		// $$rankmean$$ placeholders.
		return instance.getText ("grLeg", e); //$NON-NLS-1$
	}

	/**
	 * Liefert den Bemerkungstext unter der Legende.
	 * 
	 * @return Ein erläuternder Text.
	 */
	public static String getLegendNote (Evaluation2 e)
	{
		return instance.getText ("grLeg2", e); //$NON-NLS-1$
	}

	/**
	 * Liefert den Kopfteil (Vor-Text).
	 * 
	 * @return Der Kopfteil (Vor-Text).
	 */
	public static String getHeader (Evaluation2 e)
	{
		// $$bereich$$ in the text stands for the area name.
		return instance.getText ("grHead", e); //$NON-NLS-1$
	}

	/**
	 * Liefert den Titel (Vor-Text).
	 * 
	 * @return Der Titel (Vor-Text).
	 */
	public static String getTitle (Evaluation2 e)
	{
		// $$bereich$$ in the text stands for the area name.
		return instance.getText ("grTit", e); //$NON-NLS-1$
	}

	/**
	 * Liefert, ob die Dozenten anonymisiert behandelt werden sollen.
	 * 
	 * @return <code>true</code>, wenn Dozenten anonymisiert behandelt werden
	 *         sollen, sonst <code>false</code>.
	 */
	public static boolean isAnonymous (Evaluation2 e)
	{
		// A flag that defaults to "nein".
		return instance.isYes ("grAno", e); //$NON-NLS-1$
	}

	/**
	 * Liefert, ob die Tutoren mit in die Auswertung eingehen sollen.
	 * 
	 * @return <code>true</code>, wenn die Tutoren mit in die Auswertung
	 *         eingehen sollen, sonst <code>false</code>.
	 */
	public static boolean isTutorIncluded (Evaluation2 e)
	{
		// The "grTut" row is in the table only when the Übungsgruppen feature is enabled for the
		// user.
		return instance.isYes ("grTut", e); //$NON-NLS-1$
	}

	/**
	 * Liefert die maximale Anzahl an Veranstaltungen, die in der Auswertung
	 * aufgelistet werden sollen.
	 * 
	 * @return Max. Anzahl an Veranstaltungen.
	 */
	public static int getMaxEvaluations (Evaluation2 e)
	{
		// Defaults to 5.
		return instance.getInt ("grMVA", e); //$NON-NLS-1$
	}

	/**
	 * Liefert den Kopf der ersten Spalte (Dozentenname).
	 * 
	 * @return Der Kopf der ersten Spalte (Dozentenname).
	 */
	public static String getLecturerColumnTitle (Evaluation2 e)
	{
		return instance.getText ("grTDC", e); //$NON-NLS-1$
	}

	/**
	 * Liefert den Kopf der Spalte für den Durchschnittswert der einzelnen
	 * Dozenten.
	 * 
	 * @return Der Kopf der Spalte für den Durchschnittswert der einzelnen
	 *         Dozenten.
	 */
	public static String getAverageColumnTitle (Evaluation2 e)
	{
		return instance.getText ("grTMC", e); //$NON-NLS-1$
	}

	/**
	 * Liefert den Beginn des Kopfes der Spalte für die Veranstaltungen.
	 * 
	 * @return Der Beginn des Kopfes der Spalte für die Veranstaltungen.
	 */
	public static String getCourseColumnPrefix (Evaluation2 e)
	{
		// Running numbers follow the prefix, e.g. "VA 1", "VA 2".
		return instance.getText ("grPVC", e); //$NON-NLS-1$
	}

	/**
	 * Liefert die Mindestzahl an Bewertungen für eine Veranstaltung, damit sie
	 * gelistet wird.
	 * 
	 * @return Die Mindestzahl an Bewertungen für eine Veranstaltung, damit sie
	 *         gelistet wird.
	 */
	public static int getMinEvaluations (Evaluation2 e)
	{
		// Defaults to 5.
		return instance.getInt ("grMinV", e); //$NON-NLS-1$
	}

	/**
	 * Liefert die Mindestrücklaufquote für eine Veranstaltung, damit sie
	 * gelistet wird.<br>
	 * 
	 * @return Die Mindestrücklaufquote für eine Veranstaltung, damit sie
	 *         gelistet wird.
	 */
	public static int getMinResponseRate (Evaluation2 e)
	{
		// A percentage that defaults to 10. The row description says it applies only when the
		// participant count is above 0 and at least the number of ratings.
		return instance.getInt ("grMinP", e); //$NON-NLS-1$
	}

	/**
	 * Liefert den skalierten Wert für die beste Bewertung.
	 * 
	 * @return Der skalierte Wert für die beste Bewertung.
	 */
	public static int getBestValue (Evaluation2 e)
	{
		// The table default is the text "10", not an Integer like grWV's.
		return instance.getInt ("grBV", e); //$NON-NLS-1$
	}

	/**
	 * Liefert den skalierten Wert für die schlechteste Bewertung.
	 * 
	 * @return Der skalierte Wert für die schlechteste Bewertung.
	 */
	public static int getWorstValue (Evaluation2 e)
	{
		// Defaults to 1. It pairs with grBV to set the range that ratings are scaled onto.
		return instance.getInt ("grWV", e); //$NON-NLS-1$
	}

	/**
	 * Liefert den Schwellwert, ab dem die grafische Auswertung andere Farben
	 * verwendet.
	 * 
	 * @return Der Schwellwert, ab dem die grafische Auswertung andere Farben
	 *         verwendet.
	 */
	public static double getThreshold (Evaluation2 e)
	{
		// The default is stored as the text "0.00".
		return instance.getDouble ("grTh", e); //$NON-NLS-1$
	}

	/**
	 * Liefert die Farbe für grafische Auswertungswerte, die unter dem Schwellwert
	 * liegen.
	 * 
	 * @return Die Farbe für grafische Auswertungswerte, die unter dem Schwellwert
	 *         liegen.
	 * @see #getThreshold(Evaluation2)
	 */
	public static Color getBelowThresholdColor (Evaluation2 e)
	{
		// Defaults to red, stored as text via Stuff.colorToString.
		return instance.getColor ("grBTC", e); //$NON-NLS-1$
	}

	/**
	 * Liefert den Text für das Anschreiben der grafischen Auswertung.
	 * 
	 * @return Der Text für das Anschreiben der grafischen Auswertung.
	 */
	public static String getGraphLegend (Evaluation2 e)
	{
		return instance.getText ("grGLeg", e); //$NON-NLS-1$
	}

	/**
	 * Liefert den Text für den Kopf der grafischen Auswertung.
	 * 
	 * @return Der Text für den Kopf der grafischen Auswertung.
	 */
	public static String getGraphHeader (Evaluation2 e)
	{
		return instance.getText ("grGHead", e); //$NON-NLS-1$
	}

	/**
	 * Liefert den Text für den Titel der grafischen Auswertung.
	 * 
	 * @return Der Text für den Titel der grafischen Auswertung.
	 */
	public static String getGraphTitle (Evaluation2 e)
	{
		return instance.getText ("grGTit", e); //$NON-NLS-1$
	}

	/**
	 * Each row holds a key, label, default value, ParamType and HTML description. The static
	 * getters read values by these keys.
	 */
	private static Object[][] resources;
	private static GroupingResultsBundle instance;
	/**
	 * The instance is created only after the table is complete, including the optional row.
	 */
	static
	{
		// Logger
		Logger.getLogger (GroupingResultsBundle.class);

		// @formatter:off
		resources = new Object[][] {
				{"grHead",
				 "Kopfzeile",
				 "Auswertung des Bereichs \"$$bereich$$\"", //$NON-NLS-1$
				 ParamType.STRING,
				 UiFactory.buildDescriptionHtml ("Dieser Text wird als Kopfzeile verwendet.", //$NON-NLS-1$
				     null,
				     "<li>$$bereich$$ wird ersetzt durch den Namen des Bereichs</li>")}, //$NON-NLS-1$
				{"grTit",
					"Überschrift",
					"Auswertung des Bereichs \"$$bereich$$\"", //$NON-NLS-1$
					ParamType.STRING,
					UiFactory.buildDescriptionHtml ("Dieser Text wird als Überschrift verwendet.", //$NON-NLS-1$
							null,
							"<li>$$bereich$$ wird ersetzt durch den Namen des Bereichs</li>")}, //$NON-NLS-1$
				{"grLeg",
				 "Anschreiben",
				 "Es sind nur Veranstaltungen berücksichtigt, zu " + //$NON-NLS-1$
				 "denen mindestens $$minBew$$ Bewertungen abgegeben wurden und " + //$NON-NLS-1$
				 "bei denen die Rücklaufquote mindestens $$minBewPerc$$% beträgt " + //$NON-NLS-1$
				 "(wenn diese aus den vorhandenen Daten sinnvoll berechnet werden konnte).", //$NON-NLS-1$
				 ParamType.STRING,
				 UiFactory.buildDescriptionHtml ("Dieser Text wird überhalb der Tabelle angezeigt.", //$NON-NLS-1$
				     null,
				     "<li>$$minBew$$ wird ersetzt durch die Minimalzahl der abgegebenen Bewertungen.</li>" + //$NON-NLS-1$
				     "<li>$$minBewPerc$$ wird ersetzt durch die minimal notwendige Rücklaufquote in Prozent der eingetragenen TeilnehmerInnen.</li>" + //$NON-NLS-1$
				     "<li>$$schlechtesterWert$$ wird ersetzt durch den skalierten Wert für die schlechteste Bewertung.</li>" + //$NON-NLS-1$
				     "<li>$$besterWert$$ wird ersetzt durch den skalierten Wert für die beste Bewertung.</li>" + //$NON-NLS-1$
				     "<li>$$rankmean$$ wird durch den mittleren Rankingwert aller Veranstaltungen in der Vergleichsgruppe ersetzt.</li>")}, //$NON-NLS-1$
				{"grLeg2",
				 "Legende",
				 "", //$NON-NLS-1$
				 ParamType.STRING,
				 UiFactory.buildDescriptionHtml ("Dieser Text wird unterhalbe der Tabelle angezeigt.", //$NON-NLS-1$
				     null,
				     null)},
				{"grGHead",
				 "Kopfzeile (Grafik)",
				 "Auswertung des Bereichs \"$$bereich$$\"", //$NON-NLS-1$
				 ParamType.STRING,
				 UiFactory.buildDescriptionHtml ("Dieser Text wird als Kopfzeile der grafischen Auswertung verwendet.", //$NON-NLS-1$
				     null,
				     "<li>$$bereich$$ wird ersetzt durch den Namen des Bereichs</li>")}, //$NON-NLS-1$
				{"grGTit",
				 "Überschrift (Grafik)",
				 "Auswertung des Bereichs \"$$bereich$$\"", //$NON-NLS-1$
				 ParamType.STRING,
				 UiFactory.buildDescriptionHtml ("Dieser Text wird als Überschrift benutzt.", //$NON-NLS-1$
				     null,
				     "<li>$$bereich$$ wird ersetzt durch den Namen des Bereichs</li>")}, //$NON-NLS-1$
				{"grGLeg",
				 "Anschreiben (Grafik)",
				 "Die Grafik zeigt die zeitlichen Mittelwerte der Rankingwerte " + //$NON-NLS-1$
				 "über alle Veranstaltungen einer Dozentin/ eines Dozenten im Bereich $$bereich$$. " + //$NON-NLS-1$
	             "Jeder Balken steht dabei für eine Dozentin/ einen Dozenten.\n", //$NON-NLS-1$
				 ParamType.STRING,
				 UiFactory.buildDescriptionHtml ("Dieser Text wird überhalb der Grafik angezeigt.", //$NON-NLS-1$
				     null,
				     "<li>$$minBew$$ wird ersetzt durch die Minimalzahl der abgegebenen Bewertungen.</li>" + //$NON-NLS-1$
				     "<li>$$minBewPerc$$ wird ersetzt durch die minimal notwendige Rücklaufquote in Prozent der eingetragenen TeilnehmerInnen.</li>" + //$NON-NLS-1$
				     "<li>$$schlechtesterWert$$ wird ersetzt durch den skalierten Wert für die schlechteste Bewertung.</li>" + //$NON-NLS-1$
				     "<li>$$besterWert$$ wird ersetzt durch den skalierten Wert für die beste Bewertung.</li>" + //$NON-NLS-1$
				     "<li>$$rankmean$$ wird durch den mittleren Rankingwert aller Veranstaltungen in der Vergleichsgruppe ersetzt.</li>")}, //$NON-NLS-1$
				{"grAno",
				 "Anonymisieren",
				 "nein", //$NON-NLS-1$
				 ParamType.YES_NO,
				 UiFactory.buildDescriptionHtml ("Gibt an, ob die Namen der DozentInnen anonymisiert werden sollen.", //$NON-NLS-1$
				     null,
				     null)},
				{"grMVA",
				 "Anzahl Veranstaltungen",
				 Integer.valueOf (5),
				 ParamType.INTEGER,
				 UiFactory.buildDescriptionHtml ("Gibt an, wieviele Veranstaltungen einer Dozentin/ eines Dozenten " + //$NON-NLS-1$
				     "höchstens in der Auswertung erscheinen sollen.", //$NON-NLS-1$
				     null,
				     null)},
				{"grTDC",
				 "Titel der Spalte für die DozentInnen",
				 "DozentIn",
				 ParamType.STRING,
				 UiFactory.buildDescriptionHtml ("Dieser Wert wird in der Auswertungstabelle als Titel für die " + //$NON-NLS-1$
				     "Spalte benutzt, in der der Name der DozentInnen steht.", //$NON-NLS-1$
				     null,
				     null)},
				{"grTMC",
				 "Titel der Spalte für die Mittelwerte",
				 "Mittelwert",
				 ParamType.STRING,
				 UiFactory.buildDescriptionHtml ("Dieser Wert wird in der Auswertungstabelle als Titel für die " + //$NON-NLS-1$
				    "Spalte benutzt, in der der Mittelwert der Rankingwerte " + //$NON-NLS-1$
				    "der Veranstaltungen steht.", //$NON-NLS-1$
				     null,
				     null)},
				{"grPVC",
				 "Präfix für die Titel der Spalte für die Veranstaltungen",
				 "VA ",
				 ParamType.STRING,
				 UiFactory.buildDescriptionHtml ("Dieser Wert wird in der Auswertungstabelle als Präfix des Titels " + //$NON-NLS-1$
				     "für die Spalten benutzt, in der die Rankingwerte der " + //$NON-NLS-1$
				     "Veranstaltungen stehen. Das Präfix wird durch " + //$NON-NLS-1$
				     "fortlaufende Nummern ergänzt. Beispiel: " + //$NON-NLS-1$
				     "\"VA 1\", \"VA 2\", \"VA 3\" etc.", //$NON-NLS-1$
				     null,
				     null)},
				{"grMinV",
				 "Minimalzahl Bewertungen",
				 Integer.valueOf (5),
				 ParamType.INTEGER,
				 UiFactory.buildDescriptionHtml ("Hier können Sie angeben, wieviele Bewertungen eine " + //$NON-NLS-1$
				     "Veranstaltung mindestens haben muss, damit Sie in " + //$NON-NLS-1$
				     "der Auswertung berücksichtigt wird.", //$NON-NLS-1$
				     null,
				     null)},
				{"grMinP",
				 "Minimale Rücklaufquote in Prozent",
				 Integer.valueOf (10),
				 ParamType.INTEGER,
				 UiFactory.buildDescriptionHtml ("Hier können Sie einstellen, ab welcher Rücklaufquote eine " + //$NON-NLS-1$
					"Veranstaltung in das Ranking aufgenommen wird.<br>Bitte beachten Sie, " + //$NON-NLS-1$
					"dass dieser Wert nur dann berücksichtigt wird, wenn die eingetragene " + //$NON-NLS-1$
					"Anzahl an TeilnehmerInnen größer als 0 und größer oder gleich der " + //$NON-NLS-1$
					"Anzahl der abgegebenen Bewertungen ist.", //$NON-NLS-1$
				     null,
				     null)},
				{"grWV",
				 "Skalierung: Schlechtester Wert",
				 Integer.valueOf (1),
				 ParamType.INTEGER,
				 UiFactory.buildDescriptionHtml ("Damit im Ranking Veranstaltungen auch mit unterschiedlichen " + //$NON-NLS-1$
				     "Fragebögen verglichen werden können, werden die Ergebnisse der " + //$NON-NLS-1$
				     "einzelnen Fragen auf einen identischen Bereich skaliert. " + //$NON-NLS-1$
				     "<br>Bitte stellen Sie hier die Zahl ein, die bei Ihnen " + //$NON-NLS-1$
				     "die schlechteste Bewertung repräsentiert.", //$NON-NLS-1$
				     null,
				     null)},
				{"grBV",
				 "Skalierung: Bester Wert",
				 "10",
				 ParamType.INTEGER,
				 UiFactory.buildDescriptionHtml ("Damit im Ranking Veranstaltungen auch mit unterschiedlichen " + //$NON-NLS-1$
				     "Fragebögen verglichen werden können, werden die Ergebnisse der " + //$NON-NLS-1$
				     "einzelnen Fragen auf einen identischen Bereich skaliert. " + //$NON-NLS-1$
				     "<br>Bitte stellen Sie hier die Zahl ein, die bei Ihnen " + //$NON-NLS-1$
				     "die beste Bewertung repräsentiert.", //$NON-NLS-1$
				     null,
				     null)},
				{"grTh",
				 "Grafische Auswertung: Schwellwert",
				 "0.00", //$NON-NLS-1$
				 ParamType.DECIMAL,
				 UiFactory.buildDescriptionHtml ("Alle Rankingwerte unter diesem Schwellwert werden in der Grafik durch eine andere Farbe " + //$NON-NLS-1$
						"visualisiert als die Werte darüber.", //$NON-NLS-1$
				     null,
				     null)},
				{"grBTC", "Grafische Auswertung: Farbe für Werte unter Schwellwert", //$NON-NLS-1$
					Stuff.colorToString (Color.RED, true),
					ParamType.COLOR,
				 UiFactory.buildDescriptionHtml ("Hier können Sie die Farbe festlegen, durch die " + //$NON-NLS-1$
				     "Rankingwerte unter dem Schwellwert visualisiert " + //$NON-NLS-1$
				     "werden sollen.", //$NON-NLS-1$
				     null,
				     null)}};
		// @formatter:on

		// Übungsgruppen?
		int al = resources.length;
		// The array grows by one slot only when the feature is on. There are 18 base rows, so the
		// table has 19 rows with the feature.
		if (Initializer.isFeatureEnabledForUser (FeatureFlag.UEBUNGSGRUPPEN)) al++;

		// Neues Array bauen
		Object[][] neu = new Object [al][];
		// Copies the base rows. The extra slot stays null until it is filled below.
		System.arraycopy (resources, 0, neu, 0, resources.length);
		resources = neu;

		// Ergänzen
		if (Initializer.isFeatureEnabledForUser (FeatureFlag.UEBUNGSGRUPPEN))
		{
			// Fills the last slot. Both feature checks must agree, so that the slot exists exactly
			// when a row is written into it.
			resources [resources.length - 1] = new Object [] {"grTut",
				 "ÜbungsgruppenleiterInnen berücksichtigen",
				 "nein", //$NON-NLS-1$
				 ParamType.YES_NO,
				 UiFactory.buildDescriptionHtml ("Gibt an, ob auch die Rankingwerte der " + //$NON-NLS-1$
				     "ÜbungsgruppenleiterInnen berücksichtigt " + //$NON-NLS-1$
				     "werden sollen.", //$NON-NLS-1$
				     null,
				     null)};
		}

		// Instanz bauen
		instance = new GroupingResultsBundle ();
	}
}
