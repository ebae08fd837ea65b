/*
 * Writes a PDF section that shows, for each multiple-choice question, a histogram of how the
 * answers were distributed, next to the question text. Question order and labels come from the
 * exam's first permutation when one exists, and otherwise from the selectable questions with their
 * own numbers. Each question becomes a one-column subtable, with the chart cell above the text
 * cell, and the subtable is added to one shared default table. A single renderer and one
 * ProfileSettings object serve every chart, so the per-question settings must be overwritten
 * before each drawChart call.
 */
package app.survey;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Image;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfTemplate;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Übersicht über die Antwortverteilung bei Single- und Multiple-Choice-Fragen. Beachtet die Fragennumerierung der ersten Permutation.
 */
public final class DistractorAnalysisSection extends PdfContentBase
{
	@Override
    public final String getLabel()
	{
		return Messages.getMessage("klausresult.bt.distractror.analysis");
	}
	
	@Override
    public final void writeContent(Document doc, PdfWriter writer, PdfContentByte cb)
			throws DocumentException
	{
		ArrayList questions;
		String permutationName;
		HashMap permutationByQuestion;
		QuestionCatalog gd = KlausApplication.getExam();
		int permutationsCount;
		
		permutationsCount = gd.countPermutations();
		
		// Fragennumerierung wird getrennt vom Druckvorgang ermittelt.
		numberingByQuestion.clear();
		permutationName = null;
		// With at least one permutation, questions come in the order of permutation 0 and each
		// gets the label from buildPermutationMap. The labels are copied into numberingByQuestion
		// for the lookup further down. Without permutations the list is a copy of the selectable
		// questions and the map stays empty, so every label falls back to a number.
		if (permutationsCount > 0) {
			permutationName = gd.getPermutationName(0);
			questions = gd.getOrderedBlocks(0);
			permutationByQuestion = gd.buildPermutationMap(0, questions);
			for (Iterator it = permutationByQuestion.keySet().iterator(); it.hasNext();) {
				Question q = (Question) it.next();
				numberingByQuestion.put(q, permutationByQuestion.get(q));
			}
		} else {
			questions = new ArrayList();
			questions.addAll(ExamPerspective.getSelectableQuestions());
		}
		
		PdfTextFormatter.addText(doc, Messages.getMessage("examdistractors.analysis.of.distractors"), PdfTextFormatter.fontTitle);
		PdfTextFormatter.addText(doc, KlausApplication.getExam().getName(), PdfTextFormatter.fontSubheading);
		if (permutationName != null) {
			PdfTextFormatter.addText(doc, Messages.getMessage("examdistractors.analysis.it.numberingforpermutation", new Object[] { permutationName }), PdfTextFormatter.fontSmall);
		}
		PdfTextFormatter.addText(doc, Messages.getMessage("examdistractors.analysis.it.boldisright", new Object[] { permutationName }), PdfTextFormatter.fontSmall);
		
		PdfPTable table = PdfTables.createDefaultTable();
		
		questionCount = 0;
		
		// Uses the first scope entry of the open evaluation in EVAL scope, so that list must not
		// be empty or get(0) throws.
		ScopeEntry setting = (ScopeEntry) ScopeEntry.forScope(MainFrame.requireOpenEvaluation(), ComparisonScope.EVAL).get(0);
		
		// Both fork drawings are switched off once; every chart drawn below shares these settings.
		ProfileSettings settings = new ProfileSettings();
		settings.setBoolean(ReportSetting.DRAW_PRIMARY_FORK, false);
		settings.setBoolean(ReportSetting.DRAW_SECONDARY_FORK, false);
		
		ChartRenderer chartRenderer = new HistogramRenderer(settings);
		
		for (int i = 0; i < questions.size(); i++) {
			Question question = (Question) questions.get(i);
			
			// Only questions for which isMChoice holds produce a subtable; all others are skipped
			// and not counted.
			if (question.isMChoice()) {
				// Percentages per answer are printed only for single-answer questions.
				settings.setBoolean(ReportSetting.HISTO_PRINT_PERCENT_PER_ANSWER, !question.allowsMultipleAnswers());
				// The template is 200 by 75 points, and chartSize 400 by 150 drawn at scale 0.5
				// fills it exactly: 400 × 0.5 = 200 and 150 × 0.5 = 75.
				int X = 200;
				int Y = 75;
				int scaling = 1;
				PdfPTable subtable = new PdfPTable(1);
				subtable.setSpacingBefore(0);
				subtable.setSpacingAfter(0);
				PdfPCell cell = subtable.getDefaultCell();
				cell.setBorder(Rectangle.NO_BORDER);
				subtable.setWidthPercentage(100);
				String no;
				int number;
				StringBuffer fullText;
				List boldedAnswers = new ArrayList();
				
				Question q = question;
				DistractorAnalysisSection context = this;
				
				// The label is the permutation label plus a space, or else the selectable number
				// plus ". " when it is above zero, and one more space is always appended. For
				// example, number 3 gives "3.  " in front of the text.
				fullText = new StringBuffer((no = (String) numberingByQuestion.get(q)) != null ? no + " " : (number = ExamPerspective.getSelectableQuestionNumber(q)) > 0 ? number + ". " : null).append(" ");
				// For CODED questions the answers are listed under the text, keyed A, B, C and so
				// on, each with the prefix "##", and right answers are recorded by their letter.
				// For example, three answers where only the second has a value of 1 give the lines
				// "##A …", "##B …", "##C …" and the bold list ["B"].
				if (question.getNormalType() == ContentType.CODED) {
					int currentVal = 0;
					char kk;
					String text;
					StringBuffer sb = new StringBuffer();
					sb.append(question.getText());
					sb.append("\n");
					
					List answers = new ArrayList(question.getAnswers());
					char key = 'A';
					for (Iterator it = answers.iterator(); it.hasNext();) {
						String text2 = (String) it.next();
						// Adds a newline before every answer except the first, because the
						// question text already ends with one.
						if (currentVal++ != 0) {
							sb.append("\n");
						}
						
						// Any answer value above zero counts as a right answer.
						if (question.getAnswerValue(text2).intValue() > 0) { // >=1
							boldedAnswers.add("" + key);
						}
						kk = key++;
						sb.append("##");
						sb.append(kk);
						sb.append(" ");
						sb.append(text2);
					}
					// The free-text option takes the letter after the last answer (D after three
					// answers) and is never bolded.
					if (question.hasEnterOther()) {
						sb.append("\n");
						sb.append("##");
						sb.append(key);
						sb.append(" ");
						sb.append(question.getEnterOtherText());
					}
					text = sb.toString();
					
					fullText.append(text);
				} else {
					// Non-coded questions are printed with their text only, and their bold list
					// holds the answer texts themselves instead of letters.
					for (Iterator it = question.getAnswers().iterator(); it.hasNext();) {
						String answer = (String) it.next();
						if (question.getAnswerValue(answer).intValue() > 0) {
							boldedAnswers.add(answer);
						}
					}
					fullText.append(question.getText());
				}
				// Set before drawChart so that the shared renderer sees this question's right
				// answers and not those of the previous one.
				settings.setValue(ReportSetting.HISTO_BOLD_ANSWERS, boldedAnswers);

				
				ScopeEntry e = setting;
				ChartRenderer renderer = chartRenderer;
				Question question2 = question;
				PdfContentByte cb2 = cb;
				float zoom = scaling;
				PdfTemplate pt;
				Graphics2D g2;
				pt = cb2.createTemplate(zoom * X, zoom * Y);
				g2 = pt.createGraphics(zoom * X, zoom * Y);
				g2.scale(0.5, 0.5);
				Evaluation eval = e.item;
				ScoreStatistics def = null;
				ComparisonScope s = e.scope;
				Boolean scale = null;
				Boolean b = Boolean.valueOf(false);
				// Builds the answer distribution of this question within the chosen evaluation and
				// scope.
				ScoreStatistics dist = ScaleStatistics.createFull(eval, question2, s, scale, b);
				renderer.drawChart(g2, chartSize, dist, def, null, null, null, null);
				// The graphics are disposed before the template is wrapped as an image, so the
				// chart drawing is complete at that point.
				g2.dispose();
				
				cell = new PdfPCell(Image.getInstance(pt), false);
				cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
				cell.setHorizontalAlignment(Element.ALIGN_CENTER);
				cell.setBorder(Rectangle.NO_BORDER);
				subtable.addCell(cell);
				
				cell = new PdfPCell();
				PdfTextFormatter.addTextToCellAligned(cell, fullText.toString(), PdfTextFormatter.fontSmall, Element.ALIGN_LEFT);
				cell.setVerticalAlignment(Element.ALIGN_TOP);
				cell.setHorizontalAlignment(Element.ALIGN_LEFT);
				cell.setPaddingLeft(10);
				cell.setPaddingRight(10);
				cell.setPaddingTop(0);
				cell.setPaddingBottom(4);
				cell.setBorder(Rectangle.NO_BORDER);
				subtable.addCell(cell);
				
				table.addCell(subtable);
				questionCount++;
			}
		}
		
		// With an odd count the final subtable stands alone; the empty cell pads the last row to
		// an even cell count, for example five subtables plus one filler.
		if (questionCount % 2 == 1) {
			table.addCell("");
		}
		
		doc.add(table);
	}
	
	private static Dimension	chartSize	= new Dimension(400, 150);
	private int	questionCount;
	/**
	 * Filled at the start of each writeContent call after being cleared, so labels from an earlier
	 * call never carry over.
	 */
	private HashMap	numberingByQuestion	= new HashMap();
}
