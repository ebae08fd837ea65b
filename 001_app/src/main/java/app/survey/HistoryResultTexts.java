/*
 * Holds the configurable texts and settings for the person ranking history evaluation type as a
 * single eagerly created instance. Each row of the table gives a key, a German label, a default
 * value, a ParamType and an HTML description, and all descriptions are built when the class loads.
 * buildEntries hands this table to ExtendedTableBase. Each static accessor reads exactly one key
 * for a given Evaluation2 through the instance's getText, isYes or getInt. Header, title and cover
 * letter each exist twice: once for ranking values and once, under keys ending in RNS, for showing
 * placements only.
 */
package app.survey;

import de.talvano.common.Stuff;

import org.apache.log4j.Logger;

public class HistoryResultTexts extends ExtendedTableBase {
    private static final Logger log = Logger.getLogger(HistoryResultTexts.class);
    /**
     * Row layout is key, label, default, ParamType, description; the accessors below address rows
     * by the key in the first column. This field must stay above instance, because static fields
     * initialize in textual order and any read of contents while the instance is being constructed
     * would otherwise see null.
     */
    private static final Object[][] contents = new Object[][]{
    {"phHead", "Kopfzeile", "Historie der Rankingwerte für $$vorname$$ $$nachname$$ {empty}{$$bereich$$}{}{im Bereich $$bereich$$}", ParamType.STRING, UiFactory.buildDescriptionHtml("Dieser Text wird als Kopfzeile verwendet.", null, PlaceholderUtil.describeKeys(PlaceholderUtil.getParticipantNameKeys()) + "<li>$$bereich$$ wird durch den Namen des dargestellten Evaluationsbereichs ersetzt.</li>" + Stuff.getPlaceholderListEnd())},
    {"phTit", "Überschrift", "Historie der Rankingwerte für $$vorname$$ $$nachname$$ {empty}{$$bereich$$}{}{im Bereich $$bereich$$}", ParamType.STRING, UiFactory.buildDescriptionHtml("Dieser Text wird als Überschrift verwendet.", null, PlaceholderUtil.describeKeys(PlaceholderUtil.getParticipantNameKeys()) + "<li>$$bereich$$ wird durch den Namen des dargestellten Evaluationsbereichs ersetzt.</li>" + Stuff.getPlaceholderListEnd())},
    {"phPro", "Anschreiben", "Es sind nur Veranstaltungen berücksichtigt, zu denen mindestens $$minBew$$ Bewertungen abgegeben wurden und bei denen die Rücklaufquote mindestens $$minBewPerc$$% beträgt (wenn diese aus den vorhandenen Daten sinnvoll berechnet werden konnte).", ParamType.STRING, UiFactory.buildDescriptionHtml("Dieser Text wird oberhalb der Tabelle angezeigt.", null, PlaceholderUtil.describeKeys(PlaceholderUtil.getParticipantNameKeys()) + "<li>$$minBew$$ wird ersetzt durch die Minimalzahl der abgegebenen Bewertungen.</li>" + "<li>$$minBewPerc$$ wird ersetzt durch die minimal notwendige Rücklaufquote in Prozent der eingetragenen TeilnehmerInnen.</li>" + "<li>$$schlechtesterWert$$ wird ersetzt durch den skalierten Wert für die schlechteste Bewertung.</li>" + "<li>$$besterWert$$ wird ersetzt durch den skalierten Wert für die beste Bewertung.</li>" + "<li>$$bereich$$ wird durch den Namen des dargestellten Evaluationsbereichs ersetzt.</li>" + Stuff.getPlaceholderListEnd())},
    {"phLeg", "Legende", "", ParamType.STRING, UiFactory.buildDescriptionHtml("Dieser Text wird unterhalb der Tabelle angezeigt.", null, null)},
    {"phSV", "Werte an den Datenpunkten anzeigen", "ja", ParamType.YES_NO, UiFactory.buildDescriptionHtml("Gibt an, ob an Datenpunkten der Zahlenwert für diesen Punkt in die Grafik eingefügt wird.", null, null)},
    {"phSRP", "Zusätzlich Platzierung anzeigen", "nein", ParamType.YES_NO, UiFactory.buildDescriptionHtml("Gibt an, ob zusätzlich zu den Rankingwerten die jeweilige Platzierung innerhalb des jeweiligen Rankings dargestellt werden soll.", null, null)},
    {"phRPP", "Präfix vor Platzierung", ", Platz: ", ParamType.STRING, UiFactory.buildDescriptionHtml("Gibt den Text an, der vor der Platzierung ausgegeben wird, wenn diese zusätzlich zum Rankingwert angezeigt wird.", null, null)},
    {"phRNS", "Nur Platzierung anzeigen", "nein", ParamType.YES_NO, UiFactory.buildDescriptionHtml("Gibt an, ob statt des konkreten Rankingwertes die Platzierung innerhalb des jeweiligen Rankings dargestellt werden soll. Bei Aktivierung haben die Einstellungen \"Automatische Skalierung\" und \"Gitter anzeigen\" keine Auswirkung.", null, null)},
    {"phHeadRNS", "Kopfzeile (nur Platzierung)", "Historie der Platzierungen im Ranking für $$vorname$$ $$nachname$$ {empty}{$$bereich$$}{}{im Bereich $$bereich$$}", ParamType.STRING, UiFactory.buildDescriptionHtml("Dieser Text wird als Kopfzeile verwendet, wenn nur die Platzierung innerhalb des jeweiligen Rankings angezeigt wird.", null, PlaceholderUtil.describeKeys(PlaceholderUtil.getParticipantNameKeys()) + "<li>$$bereich$$ wird durch den Namen des dargestellten Evaluationsbereichs ersetzt.</li>" + Stuff.getPlaceholderListEnd())},
    {"phTitRNS", "Überschrift (nur Platzierung)", "Historie der Platzierungen im Ranking für $$vorname$$ $$nachname$$ {empty}{$$bereich$$}{}{im Bereich $$bereich$$}", ParamType.STRING, UiFactory.buildDescriptionHtml("Dieser Text wird als Überschrift verwendet, wenn nur die Platzierung innerhalb des jeweiligen Rankings angezeigt wird.", null, PlaceholderUtil.describeKeys(PlaceholderUtil.getParticipantNameKeys()) + "<li>$$bereich$$ wird durch den Namen des dargestellten Evaluationsbereichs ersetzt.</li>" + Stuff.getPlaceholderListEnd())},
    {"phProRNS", "Anschreiben (nur Platzierung)", "Es sind nur Veranstaltungen berücksichtigt, zu denen mindestens $$minBew$$ Bewertungen abgegeben wurden und bei denen die Rücklaufquote mindestens $$minBewPerc$$% beträgt (wenn diese aus den vorhandenen Daten sinnvoll berechnet werden konnte).", ParamType.STRING, UiFactory.buildDescriptionHtml("Dieser Text wird oberhalb der Tabelle angezeigt, wenn nur die Platzierung innerhalb des jeweiligen Rankings angezeigt wird.", null, PlaceholderUtil.describeKeys(PlaceholderUtil.getParticipantNameKeys()) + "<li>$$minBew$$ wird ersetzt durch die Minimalzahl der abgegebenen Bewertungen.</li>" + "<li>$$minBewPerc$$ wird ersetzt durch die minimal notwendige Rücklaufquote in Prozent der eingetragenen TeilnehmerInnen.</li>" + "<li>$$schlechtesterWert$$ wird ersetzt durch den skalierten Wert für die schlechteste Bewertung.</li>" + "<li>$$besterWert$$ wird ersetzt durch den skalierten Wert für die beste Bewertung.</li>" + "<li>$$bereich$$ wird durch den Namen des dargestellten Evaluationsbereichs ersetzt.</li>" + Stuff.getPlaceholderListEnd())},
    {"phSca", "Automatische Skalierung", "nein", ParamType.YES_NO, UiFactory.buildDescriptionHtml("Gibt an, ob der Wertebereich der Grafik auf den relevanten Bereich eingeschränkt wird. Wenn hier \"nein\" gewählt wird, werden der kleinst- und der größtmögliche Wert der Rankings verwendet. Dadurch bleibt die Vergleichbarkeit zwischen mehreren Historien gewährleistet.", null, null)},
    {"phGrid", "Gitter anzeigen", "ja", ParamType.YES_NO, UiFactory.buildDescriptionHtml("Gibt an, ob ein Gitter eingeblendet wird.", null, null)},
    {"phMinV", "Minimalzahl Bewertungen", new Integer(5), ParamType.INTEGER, UiFactory.buildDescriptionHtml("Hier können Sie angeben, wieviele Bewertungen eine Veranstaltung mindestens haben muss, damit Sie in der Auswertung berücksichtigt wird.", null, null)},
    {"phMinP", "Minimale Rücklaufquote in Prozent", new Integer(10), ParamType.INTEGER, UiFactory.buildDescriptionHtml("Hier können Sie einstellen, ab welcher Rücklaufquote eine Veranstaltung in das Ranking aufgenommen wird." + "<br>" + "Bitte beachten Sie, dass dieser Wert nur dann berücksichtigt wird, wenn die eingetragene Anzahl an TeilnehmerInnen größer als 0 und größer oder gleich der Anzahl der abgegebenen Bewertungen ist.", null, null)},
    {"phWV", "Skalierung: Schlechtester Wert", new Integer(1), ParamType.NUMBER, UiFactory.buildDescriptionHtml("Damit im Ranking Veranstaltungen auch mit unterschiedlichen Fragebögen verglichen werden können, werden die Ergebnisse der einzelnen Fragen auf einen identischen Bereich skaliert. <br>Bitte stellen Sie hier die Zahl ein, die bei Ihnen die schlechteste Bewertung repräsentiert.", null, null)},
    {"phBV", "Skalierung: Bester Wert", "10", ParamType.NUMBER, UiFactory.buildDescriptionHtml("Damit im Ranking Veranstaltungen auch mit unterschiedlichen Fragebögen verglichen werden können, werden die Ergebnisse der einzelnen Fragen auf einen identischen Bereich skaliert. <br>Bitte stellen Sie hier die Zahl ein, die bei Ihnen die beste Bewertung repräsentiert.", null, null)}
    };
    
    /**
     * Private, so the only instance is the one held in the static field instance.
     */
    private HistoryResultTexts() {
        super();
    }
    
    @Override
    protected final Object[][] buildEntries() {
        return contents;
    }
    
    @Override
    public final EvaluationType getType() {
        // Code and label are both derived from this type, so all three identifiers follow
        // EvaluationType.PERSON_HISTORY_RESULTS.
        return EvaluationType.PERSON_HISTORY_RESULTS;
    }
    
    @Override
    public final String getCode() {
        // The code is the type's label, and getLabel returns this code again.
        return getType().getLabel();
    }
    
    @Override
    public final String getLabel() {
        return getCode();
    }
    
    /**
     * Created when the class loads; every static accessor below reads through this one object.
     */
    private static HistoryResultTexts instance = new HistoryResultTexts();
    public static HistoryResultTexts getInstance() {
        return instance;
    }
    
    /**
     * Returns what getText yields for phPro and the given evaluation. The row's description lists
     * the placeholders minBew, minBewPerc, schlechtesterWert, besterWert and bereich, plus the
     * participant name keys.
     */
    public static String getCoverLetter(Evaluation2 eval) {
        return instance.getText("phPro", eval);
    }
    
    /**
     * Rank-only counterpart of getCoverLetter, read from phProRNS, which has the same default text
     * and placeholders.
     */
    public static String getRankOnlyCoverLetter(Evaluation2 eval) {
        return instance.getText("phProRNS", eval);
    }
    
    /**
     * Reads phHead, whose default contains the participant name placeholders and the bereich
     * placeholder.
     */
    public static String getHeader(Evaluation2 eval) {
        return instance.getText("phHead", eval);
    }
    
    /**
     * Rank-only counterpart of getHeader, read from phHeadRNS.
     */
    public static String getRankOnlyHeader(Evaluation2 eval) {
        return instance.getText("phHeadRNS", eval);
    }
    
    /**
     * Reads phTit, whose default text matches the default of phHead.
     */
    public static String getTitle(Evaluation2 eval) {
        return instance.getText("phTit", eval);
    }
    
    /**
     * Rank-only counterpart of getTitle, read from phTitRNS.
     */
    public static String getRankOnlyTitle(Evaluation2 eval) {
        return instance.getText("phTitRNS", eval);
    }
    
    /**
     * Reads the yes/no setting phRNS, which defaults to nein. Its description states that when it
     * is on, the auto-scale and grid settings have no effect.
     */
    public static boolean isRankOnly(Evaluation2 eval) {
        return instance.isYes("phRNS", eval);
    }
    
    /**
     * Reads phSRP (default nein), which adds the placement next to the ranking value.
     */
    public static boolean isShowRank(Evaluation2 eval) {
        return instance.isYes("phSRP", eval);
    }
    
    /**
     * Text placed before the placement, read from phRPP; its default is a comma followed by the
     * word Platz and a colon.
     */
    public static String getRankPrefix(Evaluation2 eval) {
        return instance.getText("phRPP", eval);
    }
    
    /**
     * Reads phSV, which defaults to ja.
     */
    public static boolean isShowValues(Evaluation2 eval) {
        return instance.isYes("phSV", eval);
    }
    
    /**
     * Reads phGrid, which defaults to ja.
     */
    public static boolean isShowGrid(Evaluation2 eval) {
        return instance.isYes("phGrid", eval);
    }
    
    /**
     * Reads phSca, which defaults to nein; its description says the full possible range of the
     * rankings is then used.
     */
    public static boolean isAutoScale(Evaluation2 eval) {
        return instance.isYes("phSca", eval);
    }
    
    /**
     * Reads phMinV, whose default is the Integer 5.
     */
    public static int getMinVotes(Evaluation2 eval) {
        return instance.getInt("phMinV", eval);
    }
    
    /**
     * Reads phMinP, whose default is the Integer 10. Its description says the rate applies only
     * when the registered participant count is above 0 and at least the number of ratings given.
     */
    public static int getMinReturnRate(Evaluation2 eval) {
        return instance.getInt("phMinP", eval);
    }
    
    /**
     * Reads phBV through getInt.
     */
    public static int getBestValue(Evaluation2 eval) {
        return instance.getInt("phBV", eval);
    }
    
    /**
     * Reads phWV through getInt; its default is the Integer 1.
     */
    public static int getWorstValue(Evaluation2 eval) {
        return instance.getInt("phWV", eval);
    }
    
}
