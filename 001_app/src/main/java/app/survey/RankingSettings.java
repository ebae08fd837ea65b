/*
 * Settings table for ranking documents, together with the code that turns these settings into
 * ranking writers. entries defines the editable parameters. buildRanking reads them for an
 * evaluation, configures a RankingCalculator with the numeric ones, and fills the $$name$$
 * placeholders in the header, title and cover text. buildRankings creates one writer per scope
 * group, while buildRankingList creates a single writer for a hand-picked list. The static getters
 * read the same parameters for the currently open evaluation through the single shared instance.
 */
package app.survey;

import de.talvano.common.Stuff;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Parameter für das Ranking.
 */
public class RankingSettings extends ExtendedTableBase {
  
  private final static Logger log = Logger.getLogger(RankingSettings.class);
  /**
   * Each row holds key, label, default, type and an optional description. INTEGER values
   * are later parsed with Integer.parseInt, so a non-numeric stored value throws
   * NumberFormatException. Placeholders are written as $$name$$.
   */
  private static Object[][] entries = new Object[][] { 
    { "rankHead", "Kopfzeile", "Ranking zur Evaluation $$evaluation$$", ParamType.STRING,
      UiFactory.buildDescriptionHtml("Die Kopfzeile des Dokuments",(String) null,"<li>$$evaluation$$"
        + " wird ersetzt durch den Kurznamen der Evaluation.</li>")},
    { "rankTitle", "Titel", "Ranking zur Evaluation \"$$evaluation$$\"", ParamType.STRING, UiFactory.buildDescriptionHtml("Der Titel des Dokuments, über dem Anschreiben.",(String) null,
    "<li>$$evaluation$$"
    + " wird ersetzt durch den Kurznamen der Evaluation.</li><li>$$grouptype$$"
    + " durch die Art der Gruppierung, z.B. Veranstaltungstyp oder Kategorie</li><li>$$group$$"
    + " durch den Namen der Gruppe, also z.B. den Namen der Kategorie oder des Veranstaltungstyps.")},
    { "rankAn",
      "Anschreiben",
      "Es sind nur Veranstaltungen berücksichtigt, zu denen mindestens $$minBew$$ Bewertungen abgegeben wurden und bei denen die Rücklaufquote mindestens $$minBewPerc$$% beträgt (wenn diese aus den vorhandenen Daten sinnvoll berechnet werden konnte).\nFür das Ranking werden nur skalierte Fragen berücksichtigt. Die Antwortmöglichkeiten wurden so umgerechnet, dass die beste Antwortmöglichkeit der Bewertung $$besterWert$$ und die schlechteste der Bewertung $$schlechtesterWert$$ entspricht. Die Gesamtbewertung einer Veranstaltung ist der laut Fragenkatalog gewichtete Mittelwert der Mittelwerte aller berücksichtigten Fragen.\n!!Das Ergebnis:", ParamType.MULTILINE_TEXT, UiFactory.buildDescriptionHtml("Stellen Sie hier den Text ein, der oben auf dem Rankingdokument stehen soll.", 
        PdfTextFormatter.standardVariables, 
        "<li>$$minBew$$ wird ersetzt durch die Minimalzahl der abgegebenen Bewertungen.</li><li>$$minBewPerc$$ wird ersetzt durch die minimal notwendige Rücklaufquote in Prozent der eingetragenen TeilnehmerInnen.</li>" +
        "<li>$$schlechtesterWert$$ wird ersetzt durch den skalierten Wert für die schlechteste Bewertung.</li>" +
        "<li>$$besterWert$$ wird ersetzt durch den skalierten Wert für die beste Bewertung.</li>" +
        "<li>$$rankmean$$ wird durch den mittleren Rankingwert aller Veranstaltungen in der Vergleichsgruppe ersetzt.</li>")},
    { "minVotes", "Minimalzahl Bögen", "5", ParamType.INTEGER },
    { "minVotesP", "Minimale Rücklaufquote in Prozent", "10", ParamType.INTEGER, 
      UiFactory.buildDescriptionHtml("Hier können Sie einstellen, ab welcher Rücklaufquote eine Veranstaltung in das Ranking aufgenommen wird.<br>Bitte beachten Sie, dass dieser Wert nur dann berücksichtigt wird, wenn die eingetragene Anzahl an TeilnehmerInnen größer als 0 und größer oder gleich der Anzahl der abgegebenen Bewertungen ist.",
        (String) null, (String) null)},
    { "rankWorst", "Skalierung: Schlechtester Wert", "1", ParamType.INTEGER, 
      UiFactory.buildDescriptionHtml("Damit im Ranking Veranstaltungen auch mit unterschiedlichen Fragebögen verglichen werden können, werden die Ergebnisse der einzelnen Fragen auf einen identischen Bereich skaliert. <br>Bitte stellen Sie hier die Zahl ein, die bei Ihnen die schlechteste Bewertung repräsentiert.",
        (String) null, (String) null)},
    { "rankBest", "Skalierung: Bester Wert", "10", ParamType.INTEGER, 
      UiFactory.buildDescriptionHtml("Damit im Ranking Veranstaltungen auch mit unterschiedlichen Fragebögen verglichen werden können, werden die Ergebnisse der einzelnen Fragen auf einen identischen Bereich skaliert. <br>Bitte stellen Sie hier die Zahl ein, die bei Ihnen die beste Bewertung repräsentiert.",
        (String) null, (String) null)}
  };
  
  /**
   * The only instance, because the constructor is private; the static getters read their settings
   * through it.
   */
  private static RankingSettings instance = new RankingSettings();
  

  private RankingSettings() {}
  
  /**
   * Erzeugt je Gruppe der Auswahl ein Ranking.
   */
  public final Vector buildRankings(Evaluation2 evaluation, ComparisonScope profile, boolean securedQuery){
    // Yields one ScopeEntry per group of the chosen comparison scope; each entry becomes one
    // ranking.
    List keys = ScopeEntry.forScope(evaluation, profile);
    Vector writers = new Vector();
    for (Iterator it = keys.iterator(); it.hasNext(); ){
      ScopeEntry key = (ScopeEntry)it.next();
      // The group's items are wrapped as evaluation objects before they are ranked.
      List reports = Evaluation.wrapAll((Collection) key.listItems());
      // key.value fills $$group$$ and key.label fills $$grouptype$$ in the title.
      writers.add(buildRanking(evaluation, reports, securedQuery, key.value, key.label));
    }
    return writers;
  }
  
  /**
   * Erzeugt das Ranking für die gewählten Veranstaltungen.
   */
  public final Vector buildRankingList(List keys, boolean securedQuery){
    // keys must not be empty, because the evaluation is taken from the first entry. This path
    // passes the given securedQuery, an empty group and a fixed label.
    RankingReportWriter run = buildRanking(((ReportRowKey)keys.get(0)).agent.getEvaluation(), keys, securedQuery, "", "selbstgewählte Veranstaltungen");
    // The single writer is wrapped in a Vector so callers can treat both build methods alike.
    Vector v = new Vector();
    v.add(run);
    return v;
  }


  /**
   * Each call rereads every parameter for the given evaluation, so changed settings take effect on
   * the next ranking.
   */
  private RankingReportWriter buildRanking(Evaluation2 evaluation, List reports, boolean securedQuery, String key, String label){
    RankingCalculator calc = new RankingCalculator();
    // Arguments in order are minimum votes, minimum return percentage, worst value, best value and
    // the secured flag; with the defaults these are 5, 10, 1 and 10.
    calc.configureAll(Integer.parseInt(getText("minVotes",evaluation)), Integer.parseInt(getText("minVotesP",evaluation)),
      Integer.parseInt(getText("rankWorst",evaluation)), Integer.parseInt(getText("rankBest",evaluation)),
      securedQuery);
    // $$evaluation$$ is filled from the evaluation open in the main frame, not from the evaluation
    // argument.
    String evalName = MainFrame.requireOpenEvaluation().getLabel();
    String header = Stuff.replaceVariable(getText("rankHead",evaluation), "evaluation", evalName);
    String title = Stuff.replaceVariable(getText("rankTitle",evaluation), "evaluation", evalName);
    title = Stuff.replaceVariable(title, "group", key);
    title = Stuff.replaceVariable(title, "grouptype", label);
    // The cover text receives the same raw strings that were parsed for the calculator; with the
    // defaults, $$minBew$$ becomes "5" and $$minBewPerc$$ becomes "10".
    String text = Stuff.replaceVariable(getText("rankAn",evaluation), "minBew", getText("minVotes",evaluation));
    text = Stuff.replaceVariable(text, "minBewPerc", getText("minVotesP",evaluation));
    text = Stuff.replaceVariable(text, "schlechtesterWert", getText("rankWorst",evaluation));
    text = Stuff.replaceVariable(text, "besterWert", getText("rankBest",evaluation));
    return new RankingReportWriter(calc, header, title, text, reports, key, label); 
  }

  @Override
  protected final Object[][] buildEntries() {
    return entries;
  }

  @Override
  public final EvaluationType getType() {
    return EvaluationType.RANKING;
  }
  
  @Override
  public final String getCode(){
    return "Ranking";
  }
  
  @Override
  public final String getLabel(){
    return "Ranking";
  }

  /**
   * The scale is inverted when best is below worst, for example best 1 and worst 10; equal values
   * count as not inverted. Both getters read the open evaluation.
   */
  public static boolean isScaleInverted(){
    if (getBestValue() < getWorstValue())
      return true;
    return false;
  }
  
  /**
   * Each static getter reads its value from the evaluation currently open in the main frame.
   */
  public static int getMinVotes(){
    return Integer.parseInt(instance.getText("minVotes",MainFrame.requireOpenEvaluation()));
  }
  
  public static int getMinVotesPercent(){
    return Integer.parseInt(instance.getText("minVotesP",MainFrame.requireOpenEvaluation()));
  }
  
  public static int getBestValue(){
    return Integer.parseInt(instance.getText("rankBest",MainFrame.requireOpenEvaluation()));
  }

  public static int getWorstValue(){
    return Integer.parseInt(instance.getText("rankWorst",MainFrame.requireOpenEvaluation()));
  }

  public static RankingSettings getInstance(){
    return instance;
  }
  
}
