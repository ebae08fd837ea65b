/*
 * Builds indicator-table reports for the Alexandernormen evaluation type.
 * collectIndicators(evaluation, indicators, scope) makes one IndicatorTableReportWriter per
 * comparison-scope entry, and createSelfChosenReports makes one for a given rating list. Both go
 * through createReport and end their list with a PDF help page. createReport reads its header,
 * title, legends and decimal places from the settings table that buildEntries exposes, fills
 * placeholders and lays out the columns. The static collectIndicators(evaluation) gathers the
 * distinct meanmean indicators across linked evaluations.
 */
package app.survey;

import de.talvano.common.Stuff;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

public class AlexanderNormen extends ExtendedTableBase {
    private static final Logger log = Logger.getLogger(AlexanderNormen.class);
    private static final DecimalFormat integerFormat = new DecimalFormat("0");
    private static final DecimalFormat oneDecimalFormat = new DecimalFormat("0.0");
    private static final DecimalFormat twoDecimalFormat = new DecimalFormat("0.00");
    /**
     * Settings rows read through buildEntries; the first entry of each row is the key that
     * createReport passes to getText or getInt. The placeholders $$evaluation$$, $$group$$ and
     * $$grouptype$$ in the oeHead and oeTit defaults are filled in by createReport.
     */
    private static Object[][] texts = new Object[][]{
    	{"oeHead", "Kopfzeile", "Gesamtnoten zur Evaluation \"$$evaluation$$\"", ParamType.STRING, UiFactory.buildDescriptionHtml("Dieser Text wird als Kopfzeile benutzt.", null, "<li>$$evaluation$$ wird ersetztdurch den Kurznamen der Evaluation, änderbar in den Auswertungseinstellungen in der Sicht \"Allgemein\"")},		
     	{"oeTit", "Überschrift", "Gesamtnoten für $$grouptype$$ \"$$group$$\"", ParamType.STRING, UiFactory.buildDescriptionHtml("Dieser Text wird als Überschrift benutzt.", null, "<li>$$evaluation$$ wird ersetztdurch den Kurznamen der Evaluation, änderbar in den Auswertungseinstellungen in der Sicht \"Allgemein\"</li><li>$$grouptype$$ durch die Art der Gruppierung, z.B. Veranstaltungstyp oder Kategorie</li><li>$$group$$ durch den Namen der Gruppe, also z.B. den Namen der Kategorie oder des Veranstaltungstyps.")},
    	{"oeLeg",  "Anschreiben",	"Es wurden nur Veranstaltungen berücksichtigt, zu denen mindestens 32 Bewertungen eingegangen sind. Werte, die [i]kursiv[/i] gedruckt sind, haben weniger als 32 Bewertungen erhalten und wurden bei der Berechnung der Normierungsparameter nicht berücksichtigt. Sie sind nur beschränkt aussagekräftig.", ParamType.STRING, UiFactory.buildDescriptionHtml("Dieser Text wird überhalb der Tabelle angezeigt.", null, null)},
    	{"oeLeg2", "Legende", "", ParamType.STRING, UiFactory.buildDescriptionHtml("Dieser Text wird unterhalbe der Tabelle angezeigt.", null, null)},
    	{"oeDecims", "Anzahl Dezimalstellen", "0", ParamType.INTEGER, UiFactory.buildDescriptionHtml("Die Anzahl der Dezimalstellen, die für einen Indikator angezeigt werden.", null, null)}
    };

    /**
     * Created eagerly when the class loads; with the constructor private, getInstance is the only
     * way to reach it.
     */
    private static AlexanderNormen instance = new AlexanderNormen();
    
    private AlexanderNormen() {
        super();
    }

    /**
     * Makes one report per scope entry, in the order ScopeEntry.forScope returns them. Each
     * entry's wrapped items are the ratings, its value is the group code and its label the group
     * type. The help PDF page is appended last, so an empty scope yields a Vector holding only
     * that page.
     */
    public final Vector collectIndicators(final Evaluation2 evaluation, final ArrayList indicators, final ComparisonScope scope) {
    	List<ScopeEntry> scopeEntries = ScopeEntry.forScope(evaluation, scope);
    	Vector reports = new Vector();
    	for (ScopeEntry scopeEntry : scopeEntries) {
    		List<Evaluation> evaluations = Evaluation.wrapAll(scopeEntry.listItems());
			IndicatorTableReportWriter report = createReport(evaluation, indicators, evaluations, scopeEntry.value, scopeEntry.label);
	    	reports.add(report);	    	
		}
    	reports.add(new PdfTemplatePage("Alexander-Normen-Hilfe.pdf"));
        return reports;
	}

    /**
     * Single-report variant for a hand-picked rating list. The group code is empty, so $$group$$
     * in the title becomes empty text, and the group type is a fixed label.
     */
    public final Vector createSelfChosenReports(final Evaluation2 evaluation, final ArrayList indicators, final ArrayList ratings) {
    	Vector reports = new Vector(1);
		IndicatorTableReportWriter report = createReport(evaluation, indicators, ratings, "", "selbstgewählte Veranstaltungen");
    	reports.add(report);
    	reports.add(new PdfTemplatePage("Alexander-Normen-Hilfe.pdf"));
		return reports;
	}

    private IndicatorTableReportWriter createReport(final Evaluation2 evaluation, final List indicators, final List ratings,
			String groupCode, final String groupType) {
		String title = this.getText("oeTit", evaluation);
    	String title2 = title;
    	
    	// The three placeholders are replaced one after another on the same string; the evaluation
    	// name here is taken from MainFrame.requireOpenEvaluation().
    	title2 = Stuff.replaceVariable(title2, "evaluation", GeneralEvalSettings.getEvalName(MainFrame.requireOpenEvaluation()));
    	title2 = Stuff.replaceVariable(title2, "group", groupCode);
    	title2 = Stuff.replaceVariable(title2, "grouptype", groupType);

    	title = title2;    	
		String legend = getText("oeLeg", evaluation);
		String legend2 = getText("oeLeg2", evaluation);
    	String abstract_ = this.getText("oeHead", evaluation);
    	abstract_ = Stuff.replaceVariable(abstract_, "evaluation", GeneralEvalSettings.getEvalName(evaluation));
		IndicatorScorer scorer = new IndicatorScorer(indicators);
		int decimalPlaces = this.getInt("oeDecims", evaluation);
		DecimalFormat formatter;
		    	
    	// Maps the oeDecims setting to one of the shared formats: 0 gives whole numbers, 1 gives
    	// one decimal, and every other value, including negatives, gives two. For example,
    	// oeDecims 3 formats 3.14159 as 3.14.
    	if (decimalPlaces == 0) {
			formatter = integerFormat;
		} else if (decimalPlaces == 1) {
			formatter = oneDecimalFormat;
		} else {
			formatter = twoDecimalFormat;
		}
    	
		ArrayList columns = new ArrayList();
		// Column layout is one EventColumn, then one ScoreCellRenderer per indicator in list
		// order, then a ScoreColumn, so three indicators give five columns. Every indicator must
		// be a StoredIndicator, or the cast throws ClassCastException.
		columns.add(new EventColumn(32, indicators.size()));
		
		for (Object element : indicators) {
			StoredIndicator indicator = (StoredIndicator) element;
			columns.add(new ScoreCellRenderer(indicator, formatter, 1, 32));
		}
		
		columns.add(new ScoreColumn(32));

		IndicatorTableReportWriter report = new IndicatorTableReportWriter(indicators, scorer,
				false, abstract_, title, legend, legend2, ratings, false,
				columns, "Alexandernormen", groupCode, groupType);
		return report;
	}

	/**
	 * Walks every evaluation linked to the given one, every catalog of each, and every
	 * StoredIndicator of each catalog.
	 */
	public static ArrayList collectIndicators(final Evaluation2 evaluation) {
	    List evaluations = Evaluation.findIdsByEvaluation(evaluation);
	    Vector catalogs;
	    Iterator i;
	    Iterator i2;
	    Evaluation evaluation2;
	    QuestionCatalog catalog;
	    ArrayList reportIndicators = new ArrayList();
	    ArrayList numberOfIndicators = new ArrayList();
		for (i = evaluations.iterator(); i.hasNext();) {
			evaluation2 = (Evaluation) i.next();

			for (i2 = evaluation2.getAllCatalogs().iterator(); i2.hasNext();) {
				catalog = (QuestionCatalog) i2.next();

				catalogs = StoredIndicator.findForQuestionnaire(catalog);

				for (Iterator j = catalogs.iterator(); j.hasNext();) {
					StoredIndicator indicator = (StoredIndicator) j.next();
					
					// ignoriere Indikatoren, die nicht meanmean sind.
					if (!indicator.getType().getDescription().equals("meanmean")) {
						continue;
					}

					// Duplicates are found through equals, so an indicator shared by several
					// catalogs or evaluations is listed once, at the position where it first
					// occurred.
					if (reportIndicators.contains(indicator)) {
						int index = reportIndicators.indexOf(indicator);
						
						numberOfIndicators.set(index,
								(((Integer) numberOfIndicators.get(index))
										.intValue() + 1));
					} else {
						reportIndicators.add(indicator);
						numberOfIndicators.add(Integer.valueOf(1));
					}
				}
			}			
		}
	    

		// The guard avoids building the list's string form when debug logging is off.
		if (log.isDebugEnabled()) {
			log.debug("using indikatoren: " + reportIndicators);
		}
        return reportIndicators;
	}

    @Override
    protected final Object[][] buildEntries() {
        return texts;
    }

	@Override
	public final EvaluationType getType() {
		return EvaluationType.ALEXANDER_NORMEN;
	}
	
    @Override
    public final String getCode() {
        return "Alexandernormen";
    }

	@Override
	public final String getLabel() {
        return "Alexandernormen";
	}

	public static AlexanderNormen getInstance() {
		return instance;
	}
}
