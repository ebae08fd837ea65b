/*
 * Writes a questionnaire body into an iText document. Label rows, answer scales, images and person
 * lists collect in one pending table, while paragraphs and sections first flush that table and
 * then go straight into the document. currentTable is the shared state: ensureTable opens it
 * lazily, and flushTable writes it out and clears it, so rows reach the document only through
 * flushTable. Cell and table factories come from the owning paper creator.
 */
package app.survey;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

final class PdfSectionWriter {

	final AbstractPaperCreator owner;

	/**
	 * Receives flushed tables and paragraphs directly.
	 */
	Document document;

	public PdfSectionWriter(AbstractPaperCreator owner, Document finalPDF, PdfWriter writer) {
		this.owner = owner;
		document = finalPDF;
	}

	/**
	 * The pending table, null when nothing is open; row-building methods append to it.
	 */
	PdfPTable currentTable;

	void addCellRow(SurveyItem element) {
		ensureTable(true);
		PdfPCell questionCell = owner.createLabelCell(element);
		// A null label cell adds nothing, though the table has still been opened.
		if (questionCell != null) {
			currentTable.addCell(questionCell);
		}
	}

	void addAnswerTable(SurveyItem element) throws DocumentException {
		// If rows were pending, they are flushed without spacing and the new table starts without
		// spacing before, so the answer scale sits tight against the preceding question text;
		// otherwise the new table keeps its default spacing.
		boolean hadInlineText = currentTable != null;
		flushTable(false);
		ensureTable(!hadInlineText);
		// Tabelle rendern
		PdfPTable answerTable;
		String headerText = element.getHeaderText();
		// A blank header falls back to the owner's default text, and a blank default turns into
		// null, so that case adds no header cell at all.
		if (headerText == null || headerText.trim().isEmpty()) {
			headerText = owner.defaultText;
		}
		if (headerText != null && headerText.trim().isEmpty()) {
			headerText = null;
		}
		// When every answer slot has a text, each answer gets its own centered cell in a split
		// table; otherwise only the left and right end labels are printed.
		boolean immediateRows = element.getAnswers().size() == element.getAnswerCount();
		CachedFont font = CachedFont.getInstance("Helvetica", 8.0F, Font.NORMAL);
		if (!immediateRows) {
			if (headerText == null) {
				answerTable = new PdfPTable(2);
			} else {
				// With a header present, a third, narrower column (weights 4:4:1) holds it beside
				// the two end labels.
				answerTable = new PdfPTable(new float[] { 4f, 4f, 1f });
			}
			PdfPCell label;
			label = new PdfPCell();
			PdfTextFormatter.addTextToCellAligned(label, element.getLeftLabel(), font, Element.ALIGN_LEFT);
			label.setVerticalAlignment(Element.ALIGN_BASELINE);
			label.setBorder(PdfPCell.NO_BORDER);
			label.setPaddingLeft(10);
			label.setPaddingRight(30);
			answerTable.addCell(label);
			label = new PdfPCell();
			PdfTextFormatter.addTextToCellAligned(label, element.getRightLabel(), font, Element.ALIGN_RIGHT);
			label.setBorder(PdfPCell.NO_BORDER);
			label.setPaddingLeft(30);
			label.setPaddingRight(10);
			label.setVerticalAlignment(Element.ALIGN_BASELINE);
			answerTable.addCell(label);
			if (headerText != null) {
				PdfPCell headerCell = new PdfPCell();
				PdfTextFormatter.addTextToCellAligned(headerCell, headerText, font, Element.ALIGN_CENTER);
				headerCell.setBorder(PdfPCell.NO_BORDER);
				headerCell.setVerticalAlignment(Element.ALIGN_BASELINE);
				answerTable.addCell(headerCell);
			}
		} else {
			answerTable = AbstractPaperCreator.createSplitTable(element.getAnswerCount(), headerText);
			PdfPCell valueCell;
			for (Iterator iterator = element.getAnswers().iterator(); iterator.hasNext(); ) {
				String answerText = (String) iterator.next();
				valueCell = new PdfPCell();
				PdfTextFormatter.addTextToCellAligned(valueCell, answerText, font, Element.ALIGN_CENTER);
				valueCell.setBorder(PdfPCell.NO_BORDER);
				valueCell.setHorizontalAlignment(Element.ALIGN_CENTER);
				valueCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
				valueCell.setPadding(1);
				answerTable.addCell(valueCell);
			}
			if (headerText != null) {
				PdfPCell headerCell = new PdfPCell();
				PdfTextFormatter.addTextToCellAligned(headerCell, headerText, font, Element.ALIGN_CENTER);
				headerCell.setBorder(PdfPCell.NO_BORDER);
				headerCell.setPadding(1);
				answerTable.addCell(headerCell);
			}
		}
		// Antworttabelle in die aktuelle Tabelle einfügen
		PdfPCell cell;
		cell = new PdfPCell();
		PdfTextFormatter.addTextToCell(cell, "", font);
		// An empty cell followed by the nested answer table fills one row of the pending table.
		currentTable.addCell(cell);
		cell = new PdfPCell(answerTable);
		cell.setPadding(0);
		cell.setPaddingBottom(1);
		currentTable.addCell(cell);
		// iText repeats header rows on each page the table spans; because the table was freshly
		// started above, its first row begins with these cells.
		currentTable.setHeaderRows(1);
	}

	void addParagraphBlock(SurveyItem element) throws DocumentException {
		String prefix;
		Question question = element.getQuestion();
		// Example: prefix "3. " with text "Teaching" gives "3. Teaching"; items without a question
		// get no prefix.
		prefix = question == null ? null : owner.getPrefix(question);
		if (prefix == null) {
			prefix = "";
		}
		Paragraph paragraph;
		paragraph = owner.createTextParagraph(prefix + element.getText());
		// If the owner yields no paragraph, nothing is written and the pending table stays open.
		if (paragraph != null) {
			flushTable(true);
			document.add(paragraph);
			if (question != null) {
				owner.addTextLine(document, question.getQuestionNotePaper());
			}
		}
	}

	void addSection(SurveyItem element) throws DocumentException {
		flushTable(true);
		owner.addItemText(document, element);
	}

	void addQuestionsSection() throws DocumentException {
		Vector dozenten;
		dozenten = new Vector();
		dozenten.add(owner.questionnaire.getLecturer());
		dozenten.addAll(owner.questionnaire.getAdditionalLecturers());
		// Lists the main lecturer first, then the additional lecturers.
		addPersonsSection(owner.sheet.getChooseLecturerTextOrDefault(), dozenten, "dozentQuest");
	}

	void addTutorsSection() throws DocumentException {
		Vector tutoren;
		String title;
		tutoren = owner.questionnaire.getTutorVector();
		// Exactly one tutor uses the single-tutor text; zero or several tutors use the choose
		// text.
		if (tutoren.size() == 1) {
			title = owner.sheet.getTutorTextOrDefault();
		} else {
			title = owner.sheet.getChooseTutorTextOrDefault();
		}
		addPersonsSection(title, tutoren, "tutorQuest");
	}

	private void addPersonsSection(String headerText, Vector participants, String basePropertyName) throws DocumentException {
		SurveyItem headerElement;
		headerElement = new SurveyItem();
		headerElement.label = headerText;
		// The heading goes through addParagraphBlock, which flushes the pending table; with no
		// question attached there is no prefix.
		headerElement.type = PaperElementType.SUB_HEADING;
		addParagraphBlock(headerElement);
		// Tabelle rendern
		PdfPTable personTable;
		ensureTable(true);
		List personNames;
		personNames = new ArrayList(participants.size());
		for (Iterator it = participants.iterator(); it.hasNext(); ) {
			Person person = (Person) it.next();
			personNames.add(person.getDisplayName());
		}
		// The owner lays out the names in a 3-column table, which is placed in a cell spanning 2
		// columns of a new pending table.
		personTable = owner.createPlainTable(basePropertyName, personNames, 3);
		PdfPCell cell;
		cell = new PdfPCell(personTable);
		cell.setColspan(2);
		currentTable.addCell(cell);
	}

	void addImage(SurveyItem item) throws DocumentException {
		Question theQuestion;
		String dateiname;
		try {
			ensureTable(true);
			theQuestion = item.getQuestion();
			dateiname = theQuestion.getImageFile().getAbsolutePath();
			owner.addImage(theQuestion, dateiname, currentTable);
		} catch (IOException e) {
			AbstractPaperCreator.logger.error("cannot happen", e);
			// Read failures on the image file surface as DocumentException, so callers handle a
			// single exception type.
			throw new DocumentException(e);
		}
	}

	void ensureTable(boolean allowSpacing) {
		if (currentTable == null) {
			currentTable = PdfTables.createTable(owner.getDefaultWidths());
			if (!allowSpacing) {
				currentTable.setSpacingBefore(0);
			}
		}
	}

	final void flushTable(boolean allowSpacing) throws DocumentException {
		// The owner hook runs before the null check, so it also receives null when nothing is
		// pending.
		owner.beforeAddTable(currentTable);
		if (currentTable != null) {
			if (allowSpacing) {
				// With spacing allowed the table gets 9 points after it plus a 6-point spacer
				// table; otherwise it gets 0 and no spacer.
				currentTable.setSpacingAfter(9);
			} else {
				currentTable.setSpacingAfter(0);
			}
			document.add(currentTable);
			// Cleared so the next add starts a new table through ensureTable.
			currentTable = null;
			if (allowSpacing) {
				PdfPTable spacing;
				spacing = new PdfPTable(1);
				PdfPCell cell;
				cell = new PdfPCell();
				cell.setMinimumHeight(6);
				cell.setPadding(0);
				cell.setBorder(PdfPCell.NO_BORDER);
				spacing.addCell(cell);
				document.add(spacing);
			}
		}
	}
}
