/*
 * Lays out questionnaire items as a grid with cellWidths.length columns, which is two. columnIndex
 * counts the cells placed in the current grid row. fillCells pads that row with empty cells and
 * resets the count: with borders before a record row, and without borders in beforeAddTable. Each
 * question fills one outer cell, holding its answer label, its answer table and, when points are
 * enabled, a points line. Intro, logo, header, images, text paragraphs, translation and footer are
 * suppressed or empty.
 */
package app.survey;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Table;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;

import java.io.IOException;
import java.util.List;

/**
 * renders questionnaires as two column tables
 */
public class QuestionnairePdfTable extends AbstractPdfQuestionRenderer {

	/**
	 * Two equal relative widths; the array length sets the column count used by fillCells.
	 */
	private static float[] cellWidths = new float[] { 1.0f, 1.0f };

	private int columnIndex;

	public QuestionnairePdfTable() {
		super();
	}

	@Override
	public void execute() {
		// Resets the count so a previous run's partial row does not shift the new grid.
		columnIndex = 0;
		super.execute();
	}

	@Override
	final Paragraph createIntro() {
		return new Paragraph();
	}

	boolean isPageBreakSuppressed() {
		return true;
	}

	boolean isFooterSuppressed() {
		return true;
	}

	@Override
	final void addRecordRow(SurveyItem um1, final PdfPTable errorTable3) {		
		// Pads first so the record row starts at a grid-row boundary.
		fillCells(errorTable3, true);
		super.addRecordRow(um1, errorTable3);
	}

	@Override
	protected final String getItemText(Question question) {
		return question.getText();
	}

	@Override
	final String translate(String text) {
		return "";
	}

	@Override
	final int countAnswers(Question question) {
		AnswerLayout layout;
		// Kprim layouts use their own column count; every other question gets a layout chosen from
		// its answers, text and type.
		if ((layout = question.getMcPaperLayout()) != null && layout.isKprim()) {
			return layout.getColumns();
		}
		return AnswerLayout.chooseLayout(question.getAnswers(), question.getText(),
				question.getNormalType(), true, true).getColumns();
	}

	@Override
	void addQuestionRow(SurveyItem um1, final PdfPTable errorTable3) {
		final String selectable = getKeyPrefix(um1);
		Question question = um1.getQuestion();
		
		final List possibleAnswers = question.getAnswers();
		final int size = possibleAnswers.size();
		// Finds the longest answer text to choose how many answer columns to use.
		int maxLen = 0;
		for (int i = 0; i < size; i++) {
			String buf = (String)possibleAnswers.get(i);
			int bufLen = buf.length();
			maxLen = Math.max(bufLen, maxLen);
		}

		final int possibleAnswerCols;
		// For example, answers "1" to "5" give 10 columns, "ja"/"nein" gives 4, and longer answers
		// give 2. An empty answer list leaves maxLen at 0 and gives 6.
		if (maxLen == 1) {
			possibleAnswerCols = 10;
		} else if (maxLen <= 2) {
			possibleAnswerCols = 6;
		} else if (maxLen <= 5) {
			possibleAnswerCols = 4;
		} else {
			possibleAnswerCols = 2;
		}
		final PdfPTable answerTable2 = createAnswerTable(question, possibleAnswers, null, null, selectable, possibleAnswerCols);

		final PdfPCell cell = new PdfPCell(answerTable2);
		cell.setPadding(0);
		cell.setVerticalAlignment(Element.ALIGN_TOP);
		cell.setBorder(Table.NO_BORDER);

		final PdfPCell labelCell = new PdfPCell();
		PdfTextFormatter.addTextToCellAligned(labelCell, getAnswerLabel(question), CachedFont
				.withStyle(font, Font.BOLD), Element.ALIGN_LEFT);
		labelCell.setVerticalAlignment(Element.ALIGN_TOP);
		labelCell.setHorizontalAlignment(Element.ALIGN_LEFT);
		labelCell.setBorder(Table.NO_BORDER);
		labelCell.setVerticalAlignment(Element.ALIGN_TOP);
		labelCell.setPaddingTop(3);

		PdfPCell pcell = null;
		// The points text goes in a cell spanning both inner columns, below the label and the
		// answers.
		if (isPointsEnabled()) {
			final String text = decorate("", question);
			pcell = new PdfPCell();
			PdfTextFormatter.addTextToCellAligned(pcell, text, font, Element.ALIGN_LEFT);
			pcell.setBorder(Table.NO_BORDER);
			pcell.setColspan(2);
			pcell.setHorizontalAlignment(Element.ALIGN_LEFT);
		}

		// The inner table gives 10% of the width to the label and 90% to the answers.
		final PdfPTable tab = new PdfPTable(new float[]{ 0.1f, 0.9f});
		tab.addCell(labelCell);
		tab.addCell(cell);
		if (pcell != null) {
			tab.addCell(pcell);
		}

		final PdfPCell lower = new PdfPCell(tab);
		lower.setPadding(3);

		// Each question takes exactly one outer grid cell.
		columnIndex++;
		errorTable3.addCell(lower);
	}

	@Override
	protected final void beforeAddTable(final PdfPTable errorTable) {
		fillCells(errorTable, false);
	}
	
	private void fillCells(final PdfPTable errorTable, boolean mainTable) {
		
		// fill the remaining cells
		int cellCount = cellWidths.length;
		// For example, with columnIndex 3 and two columns, one empty cell is added to reach 4. At
		// 0, nothing is added. The count is always reset to 0 afterwards.
		while (columnIndex % cellCount != 0) {
			PdfPCell cell = new PdfPCell();
			if (!mainTable) {
				cell.setBorder(Table.NO_BORDER);	
			}
			errorTable.addCell(cell);
			columnIndex++;
		}
		columnIndex = 0;
		
	}

	@Override
	final void addImage(Question question, String str, final PdfPTable errorTable3) {
	}

	@Override
	final float[] getDefaultWidths() {		
		return cellWidths;
	}

	@Override
	final boolean fillHeader(Document doc, final float title) {
		// Gated by isFooterSuppressed, which returns true here, so no header is filled.
		if (isFooterSuppressed()) {
			return false;
		}
		return super.fillHeader(doc, title);
	}

	@Override
	final float addLogo(Document doc, Paragraph currentParagraph, Subject subject) throws DocumentException, IOException {
		// Gated by isPageBreakSuppressed, which returns true here, so no logo is added and the
		// height used is 0.
		if (isPageBreakSuppressed()) {
			return 0;
		}
		return super.addLogo(doc, currentParagraph, subject);
	}

	@Override
	protected final PdfPCell createLabelCell(SurveyItem um1) {
		// Only the empty-page row gets a label cell, without border; every other item gets null.
		if (um1.getText().equals(Messages.getMessage("questionnairerow.emptypage", new Object[0]))) { //$NON-NLS-1$
			PdfPCell labelCell = super.createLabelCell(um1);
			labelCell.setBorder(Table.NO_BORDER);
			return labelCell;
		}		
		return null;
	}

	@Override
	protected final Paragraph createTextParagraph(String text) {
		return null;
	}

	@Override
	String getFooterText() {
		return "";
	}
}
