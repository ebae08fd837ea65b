/*
 * Builds the dean's overview reports. createReport reads the stored parameters for an Evaluation2
 * and turns them into drawing flags, filled-in title and legend texts, vote-count thresholds, an
 * answer list that picks and compares events, and the table's column cells, then hands all of it
 * to one IndicatorTableReportWriter. buildReports makes one such writer per scope entry, and
 * buildSelectionReport makes one for a list the caller chose. The keys read through getValue,
 * getInt and isYes are the first entries of the rows in defaults. collectIndicators separately
 * gathers distinct indicators from an evaluation's catalogs, and the class is used through one
 * shared instance.
 */
package app.survey;

import de.talvano.common.Stuff;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

public class DeanReport extends ExtendedTableBase {
    private static final Logger logger = Logger.getLogger(DeanReport.class);
    /**
     * Prints scores with exactly one decimal and at least one integer digit, e.g. 3 prints as 3.0
     * and 2.75 as 2.8; the total cell and every score cell share it.
     */
    private static final DecimalFormat scoreFormat = new DecimalFormat("##0.0");
    /**
     * Each row starts with a key read in createReport, then a display label, a preset value, a
     * ParamType or an I18nChoices list, and help HTML. The choice strings must match the literals
     * createReport compares against exactly; if "Nur Pfeil" were renamed here, that choice would
     * fall through to the branch that draws both arrow and colour.
     */
    private static Object[][] defaults = new Object[][]{{"dkMinVot", "Minimalzahl Bögen", "5", ParamType.INTEGER, "<html><h2>Minimalzahl Bögen</h2><p>Nur Veranstaltungen mit der" +
            " angegebenen Mindestzahl an Bewertungen werden in die Überblicksauswertung einbezogen.</html>"}, {"dkMinVotP",
            "Minimale Rücklaufquote", "10", ParamType.INTEGER, "<html><h2>Minimale Rücklaufquote</h2><p>Nur Veranstaltungen mit mindestens der angegebenen Rücklaufquote werden" +
            " in die Überblicksauswertung einbezogen. Dieser Wert wird nur benutzt, wenn die Anzahl der eingetragenen TeilnehmerInnen größer als 0 und größer oder gleich" +
            " der Anzahl der abgegebenen Bewertungen ist.</html>"}, {"dkhead", "Kopfzeile", "Dekanatsauswertung zur Evaluation \"$$evaluation$$\"", ParamType.STRING, UiFactory.buildDescriptionHtml("Dieser" +
            " Text wird als Kopfzeile benutzt.", null, "<li>$$evaluation$$ wird ersetztdurch den Kurznamen der Evaluation, änderbar in den Auswertungseinstellungen in der Sicht \"Allgemein\""
    )}, {"dktit", "Überschrift", "Dekanatsauswertung zur Evaluation \"$$evaluation$$\"", ParamType.STRING, UiFactory
            .buildDescriptionHtml("Dieser Text wird als Überschrift benutzt.",
                    null,
                    "<li>$$evaluation$$ wird ersetztdurch den Kurznamen der Evaluation, änderbar in den Auswertungseinstellungen in der Sicht \"Allgemein\""
            )}, {"dkLeg", "Anschreiben", "Es " +
            "wurden nur Veranstaltungen berücksichtigt, zu denen mindestens $$min$$ Bewertungen eingegangen sind und die mindestens eine Rücklaufquote von $$minpercent$$% erreicht haben."
            , ParamType.MULTILINE_TEXT, UiFactory.buildDescriptionHtml("Dieser Text wird überhalb der Tabelle angezeigt.", null, "<li>$$min$$ Die Minimalzahl abgegebener Bögen," +
            " um berücksichtigt zu werden.</li><li>$$minpercent$$ Die minimale Rücklaufquote, um berücksichtigt zu werden.</li>")},
            {"dkLeg2", "Legende", "", ParamType.MULTILINE_TEXT, UiFactory
                    .buildDescriptionHtml("Dieser Text wird unterhalb der Tabelle angezeigt.",
                            null, "<li>$$min$$ Die Minimalzahl abgegebener Bögen, um berücksichtigt zu werden." +
                            "</li><li>$$minpercent$$ Die minimale Rücklaufquote, um berücksichtigt zu werden.</li>")},
            {"dkIndiVis", "Darstellung der Abweichung", "Pfeil und Farbfeld",
                    new I18nChoices(new String[]{
                            "Nur Pfeil",
                            "Nur Farbfeld",
                            "Pfeil und Farbfeld", }),
                    "<html><h2>Darstellung der Abweichung</h2><p>" +
                            "Wählen Sie, wie Abweichungen der Indikatoren dargestellt werden:<ul>" +
                            "<li>Nur Pfeil: ein Pfeil stellt die Abweichung dar; " +
                            "zeigt er nach oben, ist die Abweichung positiv, sonst negativ.</li>" +
                            "<li>Nur Farbfeld: ein Farbfeld stellt die Abweichung dar; grün bedeutet " +
                            "positive Abweichung, rot negative.</li>" +
                            "<li>Pfeil und Farbfeld: beide Grafiken erscheinen auf dem Dokument</li>" +
                            "</ul> </html>"}
            , {"dkListLw", "Veranstaltungen mit zu wenig Bewertungen auflisten", "nein", ParamType.YES_NO,
                    "<html><h2>Veranstaltungen mit zu wenig Bewertungen</h2>"
                            + "Wenn diese Option aktiviert ist, so werden die Veranstaltungen "
                            + "mit zuwenig Bewrtungen für eine tiefergehende Auswertung am Ende "
                            + "des Dokuments aufgeführt.</html>"},
            {"dkGesBew", "Gesamt-Bewertung berechnen",
                    "ja", ParamType.YES_NO,
                    "<html><h2>Gesamt-Bewertung</h2>"
                            + "Wenn diese Option aktiviert ist, so wird eine Gesamt-Bewertung für " +
                            "jede Veranstaltung berechnet. Dafür werden die Indikatoren, die " +
                            "bei einer Veranstaltung vorkommen, gemittelt. " +
                            "Jeder Indikator zählt gleich viel.</html>"},
            {"dkCompSc", "Vergleichswert berechnen aus",
                    "ganzer Evaluation",
                    new I18nChoices(
                            new String[]{
                                    "ganzer Evaluation", "nur gewählten Veranstaltungen", }),
                    "<html><h2>Vergleichswert berechnen aus</h2>"
                            + "Wählen Sie hier, ob der Vergleichsmittelwert aus der ganzen Evaluation "
                            + "berechnet wird, oder ob die ausgewählten Veranstaltungen nur "
                            + "untereinander verglichen werden sollen.</html>"},
            {"dkExlVa", "Vergleichsmittelwert schließt die Veranstaltung selbst aus",
                    "nein", ParamType.YES_NO,}};
    /**
     * Set once by the static initializer at the end of the class.
     */
    private static DeanReport instance;

    /**
     * Private, so code outside this class gets the report only through getInstance.
     */
    private DeanReport() {
    }

    /**
     * Makes one writer per entry that ScopeEntry.forScope returns, in that order. Each writer
     * covers the entry's items wrapped as Evaluation objects, and the entry's value and label fill
     * the group placeholders. An empty entry list gives an empty Vector.
     */
    public final Vector buildReports(Evaluation2 evaluation, ArrayList indiList, ComparisonScope scope) {
        List<ScopeEntry> selectedScopes = ScopeEntry.forScope(evaluation, scope);
        Vector<IndicatorTableReportWriter> writers = new Vector<IndicatorTableReportWriter>();
        for (ScopeEntry scopeEntry : selectedScopes) {
            List<Evaluation> evaluationList = Evaluation.wrapAll((Collection) scopeEntry.listItems());
            writers.add(this.createReport(evaluation, indiList, evaluationList, scopeEntry.value, scopeEntry.label));
        }
        return writers;
    }

    /**
     * Makes a single writer over the caller's own list of evaluations, with an empty group value
     * and a fixed group label.
     */
    public final Vector buildSelectionReport(Evaluation2 evaluation, ArrayList indiList, List evaluations) {
        Vector<IndicatorTableReportWriter> writers = new Vector<IndicatorTableReportWriter>(1);
        writers.add(this.createReport(evaluation, indiList, evaluations, "", "selbstgewählte Veranstaltungen"));
        return writers;
    }

    /**
     * evaluationList is the set of events the writer covers, while value and label fill the group
     * and grouptype placeholders in the title.
     */
    private IndicatorTableReportWriter createReport(Evaluation2 evaluation, ArrayList indiList, List evaluationList, String value, String label) {
        ProfileSettings settings = new ProfileSettings();
        SplitBarRenderer renderer = new SplitBarRenderer(settings);
        // "Nur Pfeil" turns on the arrow only and "Nur Farbfeld" the colour field only. Any other
        // value, including the third choice, turns on both. The renderer built above was given
        // this same settings object.
        if (this.getValue("dkIndiVis", evaluation).equals("Nur Pfeil")) {
            settings.setBoolean(ReportSetting.INDI_DRAW_ARROW, true);
            settings.setBoolean(ReportSetting.INDI_DRAW_COLOR, false);
        } else if (this.getValue("dkIndiVis", evaluation).equals("Nur Farbfeld")) {
            settings.setBoolean(ReportSetting.INDI_DRAW_ARROW, false);
            settings.setBoolean(ReportSetting.INDI_DRAW_COLOR, true);
        } else {
            settings.setBoolean(ReportSetting.INDI_DRAW_ARROW, true);
            settings.setBoolean(ReportSetting.INDI_DRAW_COLOR, true);
        }
        String title = this.getValue("dktit", evaluation);
        // The title and the headline below both take the evaluation name from the evaluation
        // passed in.
        title = Stuff.replacePlaceholder(title, "evaluation", GeneralEvalSettings.getEvalName(evaluation));
        // For buildSelectionReport the group value is empty, so its placeholder is replaced with
        // nothing.
        title = Stuff.replacePlaceholder(title, "group", value);
        title = Stuff.replacePlaceholder(title, "grouptype", label);
        String leg = this.getValue("dkLeg", evaluation);
        String leg2 = this.getValue("dkLeg2", evaluation);
        // min and minp are parsed here only to fill the two legend texts, and a non-numeric stored
        // value makes parseInt throw NumberFormatException. The same keys are read again through
        // getInt below for the thresholds.
        int min = Integer.parseInt(this.getValue("dkMinVot", evaluation));
        leg = Stuff.replacePlaceholder(leg, "min", "" + min);
        leg2 = Stuff.replacePlaceholder(leg2, "min", "" + min);
        int minp = Integer.parseInt(this.getValue("dkMinVotP", evaluation));
        leg = Stuff.replacePlaceholder(leg, "minpercent", "" + minp);
        leg2 = Stuff.replacePlaceholder(leg2, "minpercent", "" + minp);
        boolean showNotes = this.isYes("dkListLw", evaluation);
        String headline = this.getValue("dkhead", evaluation);
        headline = Stuff.replacePlaceholder(headline, "evaluation", GeneralEvalSettings.getEvalName(evaluation));
        // True only for the exact choice "ganzer Evaluation". Any other stored value selects
        // SelectedEventsAnswerList below.
        boolean evaluationScore = this.getValue("dkCompSc", evaluation).equals("ganzer Evaluation");
        // Both thresholds and the exclusion flag go to whichever answer list is chosen, so the two
        // lists receive the same cut-offs.
        int minVoteCount = this.getInt("dkMinVot", evaluation);
        int minVoteCountPercent = this.getInt("dkMinVotP", evaluation);
        boolean excludeFromOverallScore = this.isYes("dkExlVa", evaluation);
        CountRangeFilter diagram;
        // ComparisonScope.EVAL makes the reference mean cover the whole evaluation.
        if (evaluationScore) {
            diagram = new SortedAnswerList(minVoteCount, minVoteCountPercent, indiList, ComparisonScope.EVAL,
                    excludeFromOverallScore);
        } else {
            diagram = new SelectedEventsAnswerList(minVoteCount, minVoteCountPercent, indiList, excludeFromOverallScore);
        }
        boolean overallScore = this.isYes("dkGesBew", evaluation);
        // Cells in display order: the event column, the total cell if the overall score is on, a
        // thumbnail and a score cell per indicator, and a closing score column. With three
        // indicators that is 1 + 1 + 6 + 1 = 9 cells, or 8 without the total.
        ArrayList headlines = new ArrayList();
        headlines.add(new EventColumn(indiList.size()));
        if (overallScore) {
            headlines.add(new TotalRowCell(scoreFormat));
        }
        // Every element of indiList must be a StoredIndicator, or the cast throws
        // ClassCastException.
        for (Object element : indiList) {
            StoredIndicator indi = (StoredIndicator) element;
            headlines.add(new IndicatorThumbnailCellRenderer(indi, renderer));
            headlines.add(new ScoreCellRenderer(indi, scoreFormat, 2));
        }
        headlines.add(new ScoreColumn());
        // The writer gets both the raw indicator list and the cells built from it, along with the
        // chosen answer list, the texts and the same report code that getCode returns.
        return new IndicatorTableReportWriter(indiList, diagram, showNotes, headline, title, leg,
                leg2, evaluationList, overallScore, headlines, "Dekanatsauswertung", value, label);
    }

    /**
     * Walks every catalog of every Evaluation found for eval and keeps each StoredIndicator whose
     * isUnknownType holds. Each indicator is kept once, in first-seen order, and contains and
     * indexOf use StoredIndicator.equals to find duplicates. counts runs parallel to indiList, so
     * an indicator met in two catalogs ends with count 2. If nothing matches, the result is an
     * empty list.
     */
    public static ArrayList collectIndicators(Evaluation2 eval) {
        List<Evaluation> resultList = Evaluation.findIdsByEvaluation(eval);
        ArrayList<StoredIndicator> indiList = new ArrayList<>();
        ArrayList<Integer> counts = new ArrayList<>();
        for (Evaluation evaluation : resultList) {
            for (Iterator iter = evaluation.getAllCatalogs().iterator(); iter.hasNext(); ) {
                QuestionCatalog catalog = (QuestionCatalog) iter.next();
                Vector questionnaireIndis = StoredIndicator.findForQuestionnaire(catalog);
                Iterator iter2 = questionnaireIndis.iterator();
                while (iter2.hasNext()) {
                    StoredIndicator indi = (StoredIndicator) iter2.next();
                    if (indi.isUnknownType()) {
                        if (indiList.contains(indi)) {
                            int index = indiList.indexOf(indi);
                            counts.set(index, counts.get(index) + 1);
                        } else {
                            indiList.add(indi);
                            counts.add(1);
                        }
                    }
                }
            }
        }
        if (logger.isDebugEnabled()) {
            logger.debug("using indikatoren: " + indiList);
        }
        return indiList;
    }

    /**
     * Supplies the defaults table as this report's parameter entries.
     */
    @Override
    protected final Object[][] buildEntries() {
        return defaults;
    }

    @Override
    public final EvaluationType getType() {
        return EvaluationType.DEKANSAUSW;
    }

    @Override
    public final String getCode() {
        return "Dekanatsauswertung";
    }

    @Override
    public final String getLabel() {
        return this.getCode();
    }

    /**
     * Never null, since the static initializer runs before any static method can be called.
     */
    public static DeanReport getInstance() {
        return DeanReport.instance;
    }

    static {
        // Runs once, when the class is initialized.
        DeanReport.instance = new DeanReport();
    }
}
