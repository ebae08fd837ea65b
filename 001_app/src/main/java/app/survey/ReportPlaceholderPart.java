/*
 * Renders a text page into a PDF report from a template whose $$...$$ placeholders and {...}
 * conditions are filled per course and person. setTexts stores the template and the visualization
 * explanation. initPage then computes a ranking cache and a lecturer comparison summary, each only
 * when the template refers to it, and keeps them in fields. writeQuestionnaire adds the subclass
 * title, the expanded template and any subclass extras, while addQuestionnaireHeader sets the page
 * header and a numbered footer.
 */
package app.survey;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.HeaderFooter;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;

import de.talvano.common.Stuff;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

public abstract class ReportPlaceholderPart extends PdfElementRenderer
{
	private static final Logger log = Logger.getLogger(ReportPlaceholderPart.class);
	
	private String template;
	private String visualizationText;
	private GroupRankingCalculator rankingCache;
	private AnswerSummary comparisonCache;
	
	/**
	 * HTML list items describing the course placeholders plus the generic ones from
	 * PlaceholderUtil; the full variant adds the vote, participant, ranking and visualization
	 * entries.
	 */
	protected static final String PLACEHOLDER_HELP = new StringBuilder().append("<li>").append("$$name$$").append(" wird ersetzt durch den Namen der Veranstaltung.</li>").append("<li>").append("$$nummer$$").append(" wird ersetzt durch")
			.append("die Nummer der Veranstaltung.</li>").append("<li>").append("$$person$$").append(" wird ersetzt durch den Namen der Person oder Personen, auf die sich die Auswertung bezieht.</li>").append("<li>").append("$$kategorie$$")
			.append(" wird ersetzt durch den Namen der Kategorie der Veranstaltung</li>").append("<li>").append("$$typ$$").append(" wird ersetzt durch den Namen des Typs der Veranstaltung</li>").append(PlaceholderUtil.getAllHelpHtml()).toString();
	
	public static final String PLACEHOLDER_HELP_FULL = new StringBuilder()
						.append(PLACEHOLDER_HELP)
						.append("<li>").append("$$").append("visualisierungserklärung").append("$$")
							.append(" wird ersetzt durch die passende Erläuterung ").append("(Balken oder Kreise)")
							.append(" der gewählten Visualisierung. Der Text der Erläuterungen ist ").append("unter \"Allgemein\" einstellbar.")
							.append("</li>")
						.append("<li>").append("$$").append("votes").append("$$")
							.append(" wird durch die Anzahl der abgegebenen Bögen ").append("für diese Veranstaltung (und ggf. dieser Person) ersetzt.")
							.append("</li>")
						.append("<li>").append("$$").append("votesva").append("$$")
							.append(" wird durch die Anzahl der abgegebenen Bögen ").append("für diese Veranstaltung (für alle Personen) ersetzt.")
							.append("</li>")
						.append("<li>").append("$$").append("tn").append("$$")
							.append(" wird durch die Anzahl ").append("der für diese Veranstaltung eingetragenen TeilnehmerInnen ersetzt.")
							.append("</li>")
						.append("<li>").append("$$").append("votespercent")
							.append("$$ wird durch die Rücklaufquote ").append("für diese Veranstaltung ersetzt.")
							.append("</li>")
						.append("<li>").append("$$").append("rankscore").append("$$ wird durch den Rankingwert für diese Veranstaltung ersetzt.")
						.append("    Allerdings nur dann, wenn die Veranstaltung im Ranking berücksichtigt wird. Dies sollte durch ")
						.append("    die Bedingung <code>").append("{").append("inranking").append("}")
							.append("{Text wenn berücksichtigt}").append("{sonst}")
							.append("</code> ").append("    sichergestellt werden.")
							.append("</li>")
						.append("<li>").append("$$").append("rankmean").append("$$ wird durch den mittleren Rankingwert aller Veranstaltungen in der Vergleichsgruppe ersetzt.")
							.append("</li>")
						.toString();
	
	public final void setTexts(String template, String visualizationText)
	{
		this.template = template;
		this.visualizationText = visualizationText;
	}
	
	/**
	 * The title and a blank spacer paragraph are added only when the subclass returns a title, and
	 * the template is expanded only when non-empty; renderExtra always runs last.
	 */
	final void writeQuestionnaire(Document doc, PdfContentByte cb, Evaluation v, Person p, InstructorType itype) throws DocumentException
	{
		Paragraph title = this.buildTitle(v, p);
		if(title != null)
		{
			title.setAlignment(Paragraph.ALIGN_CENTER);
			doc.add(title);
			
			Paragraph par = new Paragraph(" ");
			doc.add(par);
		}
		
		if(this.template != null && this.template.length() > 0)
		{
			String text = expandPlaceholders(	v,
												p,
												itype,
												this.template,
												this.visualizationText,
												this.rankingCache,
												this.comparisonCache);

			PdfTextFormatter.addText(doc, text, PdfTextFormatter.fontSmall);
		}
		
		renderExtra(doc, v);
	}
	
	/**
	 * Applies replacements in a fixed order: generic placeholders first, then conditions, then
	 * variables, with resolveEmptyConditions after nummer as the last course step. With a null
	 * course only the visualization text is inserted. The ranking and comparison arguments may be
	 * null, and their variables are then not replaced here.
	 */
	public static String expandPlaceholders(Evaluation v, Person p,
			InstructorType itype, String text, String visualizationText,
			GroupRankingCalculator cache, AnswerSummary comparisonCache)
	{
		if(v != null)
		{
			int votes = 0;
			int votesva = 0;
			String percent = "";
			int tns = v.getParticipants();

			// resolve generic placeholders
			text = PlaceholderUtil.replacePlaceholders(v, p, text);

			// count the votes only if one of the vote placeholders is used
			if (text.contains("$$votesva$$") || text.contains("$$votespercent$$") || text.contains("$$votes$$"))
			{
				// Without a vote placeholder, votes and votesva stay 0 and the percentage stays
				// empty; itype must be non-null when counting runs.
				votes = v.countPersonRatings(p, itype.equals(InstructorType.DOZENT));
				votesva = v.countAll();
				// The return rate is votesva as a rounded percentage of participants, e.g. 37 of
				// 120 gives 30.83, shown as 31; with zero participants the text is NaN.
				if (tns != 0)
					percent = "" + (int) Math.round((double) votesva * 100.0 / (double) tns);
				else
					percent = "NaN";
			}

			text = Stuff.resolveCondition(text, "tns", v.hasEnoughParticipants());

			// -1 marks a course without a ranking score, including when no cache is given;
			// inranking is true for any other score.
			int score = -1;
			if(cache != null)
				score = cache.getScore(v, p);
			text = Stuff.resolveCondition(text, "rankthirds", 3, score);
			text = Stuff.resolveCondition(text, "inranking", score != -1);

			if (cache != null)
			{
				text = Stuff.replaceVariable(text, "rankscore", cache.getFormattedValue(v, p));
				text = Stuff.replaceVariable(text, "rankmean", cache.getFormattedMean());
			}

			if (comparisonCache != null)
			{
				text = Stuff.replaceVariable(text, "dozBereichsMittelwert", Stuff.formatDecimal(comparisonCache.getAnswerValue(p).doubleValue()));
			}

			text = Stuff.replaceVariable(text, "bereich", v.getEvaluation().getGrouping());
			text = Stuff.replaceVariable(text, "compscope", GeneralEvalSettings.getCompScope(v.getEvaluation()).getLabel());
			text = Stuff.replaceVariable(text, "votespercent", percent);
			text = Stuff.replaceVariable(text, "tn", "" + tns);
			text = Stuff.replaceVariable(text, "votes", "" + votes);
			text = Stuff.replaceVariable(text, "votesva", "" + votesva);
			text = Stuff.replaceVariable(text, "name", v.getName2());
			text = Stuff.replaceVariable(text, "person", resolvePersonName(v, p));
			text = Stuff.resolveEmptyConditions(Stuff.replaceVariable(text, "nummer", v.getKvvId()));
		}
		text = Stuff.replaceVariable(text, "visualisierungserklärung", visualizationText);
		
		return text;
	}

	/**
	 * With parallel courses the text names only the given person; otherwise it names all lecturers
	 * of the course, and p is only read in the parallel case.
	 */
	protected static String resolvePersonName(Evaluation v, Person p)
	{
		String personName;
		if(ParallelCourseUtil.hasParallel(v))
			personName = p.getDisplayName();
		else
			personName = v.getLecturerNames();
		return personName;
	}

	protected void renderExtra(Document doc, Evaluation v)
	{
	}

	protected abstract Paragraph buildTitle(Evaluation v, Person p);
	
	protected abstract Phrase buildHeaderPhrase(Evaluation v, Person p);

	
	/**
	 * Does nothing when the subclass returns no header phrase. Otherwise sets a centered,
	 * borderless header and a footer whose two phrases surround the iText page number, giving "— n
	 * —".
	 */
	final void addQuestionnaireHeader(Document doc, Evaluation v, Person p)
	{
		Phrase header = buildHeaderPhrase(v, p);
		if(header != null)
		{
			HeaderFooter hf = new HeaderFooter(header, false);
			hf.setAlignment(Element.ALIGN_CENTER);
			hf.setBorder(Rectangle.NO_BORDER);
			doc.setHeader(hf);
			
			Paragraph pre = new Paragraph();
			
			PdfTextFormatter.addTextToParagraph("— ", PdfTextFormatter.fontSmall, pre);
			
			Paragraph post = new Paragraph();
			PdfTextFormatter.addTextToParagraph(" —", PdfTextFormatter.fontSmall, post);
			
			HeaderFooter pageNumber2 = new HeaderFooter(pre, post);
			pageNumber2.setBorder(Rectangle.NO_BORDER);
			pageNumber2.setAlignment(Element.ALIGN_CENTER);
			pageNumber2.setTop(0);
			pageNumber2.setBottom(0);
			doc.setFooter(pageNumber2);
		}
	}

	/**
	 * This renderer draws nothing for text blocks, breaks, conditionals, content, groups, headings
	 * or items; its output comes from writeQuestionnaire and addQuestionnaireHeader.
	 */
	final void writeTextBlock(Document doc, PdfContentByte cb)
	{
	}

	final void writeBreak(SurveyItem si)
	{
	}

	final void prepareItem(SurveyItem si)
	{
		// not needed
	}

	final boolean writeConditional(Document doc, PdfContentByte cb,
			PdfWriter pdfWriter, SurveyItem scanner)
	{
		return true;
	}

	final void writeContent(Document doc, PdfContentByte cb)
	{
	}

	final void writeGroup(Document doc, PdfContentByte cb, PdfWriter pdfWriter,
			SurveyItem scanner)
	{
		// not needed
	}

	final void writeHeading(Document doc, SurveyItem scanner)
	{
	}

	final void writeItem(Document doc, PdfContentByte cb, PdfWriter pdfWriter,
			SurveyItem scanner)
	{
		// not needed
	}

	/**
	 * The template must already be set by setTexts, since both checks call contains on it. The
	 * ranking is calculated over the page's courses for the open evaluation's comparison scope,
	 * reporting progress from 0 to 100.
	 */
	@SuppressWarnings("unchecked")
	public final void initPage(GroupRankingCalculator cache,
			AnswerSummary comparisonCache, List page, ProgressTask task, int start, int perc)
	{
		boolean needRanking = Stuff.containsCondition(this.template, "rankthirds", 3)
						|| this.template.contains("rankscore")
						|| this.template.contains("rankmean");
		if(needRanking)
		{
			cache.calculate(GeneralEvalSettings.getCompScope(MainFrame.requireOpenEvaluation()), page, task, 0, 100);
			this.rankingCache = cache;
		}
		
		boolean needComparison = this.template.contains("dozBereichsMittelwert");
		if(needComparison)
		{
			Subject fach = MainFrame.requireOpenFach();
			Evaluation2 initialScope = MainFrame.requireOpenEvaluation();
			Evaluation2 publication = fach.getPublication();

			List<ReportRowKey> rows = new ArrayList<ReportRowKey>(page.size());
			List<Evaluation2> evals = Evaluation2.findByGrouping(fach, initialScope.getGrouping(), null, null);
			// Collects a row for every lecturer of every course on the page, paired with each
			// course that lecturer has in every evaluation of the open subject sharing the open
			// evaluation's grouping; e.g. 2 courses with one lecturer each and 3 such evaluations,
			// where each lecturer has one course per evaluation, give 6 rows.
			for (Evaluation v : (List<Evaluation>) page)
			{
				for(Person p : (Vector<Person>) v.getAllLecturers())
				{
					for(Evaluation2 parent : evals)
					{
						// get all Evaluations with lecturer
						List<Evaluation> evals2 = Evaluation.findIdsByLecturer(parent, p);
						for(Evaluation v2 : evals2)
						{
							ReportRowKey rrk = new ReportRowKey(v2, p);
							rows.add(rrk);
						}
					}

				}
			}

			// The summary is built over all collected rows using the subject's publication
			// thresholds, with progress from 0 to perc.
			comparisonCache.updateSummary(rows, task, 0, perc, 
					GroupingResultsBundle.getMinEvaluations(publication), 
					GroupingResultsBundle.getMinResponseRate(publication),
					GroupingResultsBundle.getWorstValue(publication),
					GroupingResultsBundle.getBestValue(publication));
			this.comparisonCache = comparisonCache;
		}
		else
			log.debug("Not necessary to initialize ComparisonCache");
			
	}

	/**
	 * Each call wraps this part in a new PlaceholderDataSource.
	 */
	public final QuestionTypeHelper getDataSource()
	{
		return new PlaceholderDataSource(this);
	}
}
