/*
 * Lays out questionnaire pages as PDF answer sheets with the iText (com.lowagie) API by overriding
 * the hooks of AbstractPaperCreator: the licence footer and logo, the instruction header, K-prim
 * answer grids, point scales, spacer rows, labels and the running page header. Callers configure
 * it through the public setters (note and mapping, paragraph text, points, labels, extra items)
 * and then call execute, which empties the per-run label map before the base run. Under an invalid
 * licence, question and answer texts are randomly swapped for demo texts. Subclasses supply the
 * footer text that ends the page header.
 */
package app.survey;

import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.HeaderFooter;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.ColumnText;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import de.talvano.zensus.Initializer;
import de.talvano.zensus.gui.KlausMain;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.log4j.Logger;

public abstract class AbstractPdfQuestionRenderer extends AbstractPaperCreator {
	static final Logger LOG = Logger
			.getLogger(AbstractPdfQuestionRenderer.class);

	@SuppressWarnings("rawtypes")
	protected HashMap mapping;
	/**
	 * Per-question label prefixes that getAnswerLabel reads ahead of the question number; emptied
	 * at the start of each execute.
	 */
	protected HashMap<Question, String> labels;
	protected String noteText;
	/**
	 * Second header line that writeBody appends under the header text when showsSubtitle allows
	 * it; set together with mapping.
	 */
	protected String note;
	private boolean pointsEnabled;
	private boolean labelsEnabled;
	private boolean extraItemsEnabled;
	/**
	 * Replaces the fill-out instruction in fillHeader; set by createParagraph, and null keeps the
	 * evaluation property.
	 */
	private String paragraphText;

	{
		// Instance initializer, so labels exists before any constructor body or execute runs.
		labels = new HashMap<Question, String>();
	}

	@Override
	public void execute() {
		// Labels from a previous run would otherwise carry over into this one.
		labels.clear();
		super.execute();
	}

	@Override
	void addSpacerRows(SurveyItem item, PdfPTable paperTable, int count) {
		// A count equal to the NONE option's minimum means no writing space at all; 0 means the
		// settings panel's default line count.
		if (count == FreeTextSpace.NONE.getMinimumLines()) {
			return;
		}
		if (count == 0) {
			count = FreeTextSettingsPanel.DEFAULT_LINES;
		}
		// One chunk of count line breaks sets the cell height, e.g. count 3 gives three newlines
		// and so three lines of space.
		StringBuffer lines = new StringBuffer();
		for (int localLine = 0; localLine < count; localLine++) {
			lines.append("\n");
		}
		Paragraph para = new Paragraph();

		PdfTextFormatter.addTextToParagraph(lines.toString(), font, para);

		// Assumes addTextToParagraph put a Chunk first; the generic tag "<prefix>_0_text" lets an
		// iText page event locate this area on the page.
		Chunk chunk = (Chunk) para.get(0);
		chunk.setGenericTag("" + getKeyPrefix(item) + "_" + 0
				+ "_" + "text");

		PdfPCell cell = new PdfPCell(new Phrase(chunk));
		cell.setBorder(PdfPCell.TOP);
		cell.setBorderColor(Color.gray);
		paperTable.addCell(cell);
	}

	/**
	 * Writes the licence footer and, when there is no heading, the logo.
	 */
	@Override
	final void beforeWrite(PdfWriter writer) throws DocumentException {
		Image logo = ImageLoader.loadImage("klaus2_grau.png");

		LicenseKey key = Initializer.getLicence();
		// True only for a present, time-limited licence that has not yet expired; only then does
		// the footer name the expiry.
		boolean expires = key != null && !key.isUnlimited()
				&& key.isNotExpired();

		String text1;
		String text2;

		// Four cases pick the two footer texts: invalid licence (demo text, with an institutional
		// variant under a light licence), a key with a light licence (licensee plus expiry line),
		// a key otherwise (licensee sentence plus expiry line), and no key at all (development
		// text).
		if (Initializer.isLicenceInvalid()) {
			if (KlausMain.isLightLicence()) {
				text1 = Messages.getMessage("klauspq.footer.demo-inst.line1");
				text2 = Messages.getMessage("klauspq.footer.demo-inst.line2");
			}
			else {
				text1 = Messages.getMessage("klauspq.footer.demo.line1");
				text2 = Messages.getMessage("klauspq.footer.demo.line2");
			}
		}

		else {
			if (key != null) {
				if (KlausMain.isLightLicence()) {
					text1 = key.getLicensee();
					if (expires) {
						text2 = Messages.getMessage(
								"klauspq.footer.institutional.line1.timerestricted",
								key.getExpiryText());
					}
					else {
						text2 = Messages.getMessage("klauspq.footer.institutional.line1.nottimerestricted");
					}
				}
				else {
					String licensee = key.getLicensee();
					String withInfix = Messages.getMessage(
							"klauspq.footer.normal.line1.withinfix", licensee);
					String withoutInfix = Messages.getMessage(
							"klauspq.footer.normal.line1.withoutinfix",
							licensee);
					// A licensee sentence longer than 115 characters falls back to the variant
					// without infix.
					if (withInfix.length() > 115) {
						text1 = withoutInfix;
					}
					else {
						text1 = withInfix;
					}
					if (expires) {
						text2 = Messages.getMessage(
								"klauspq.footer.normal.line2.timerestricted",
								key.getExpiryText());

					}
					else {
						text2 = Messages.getMessage("klauspq.footer.normal.line2.nottimerestricted");
					}
				}
			}
			else {
				// not a demo, but no license
				text1 = Messages.getMessage("klauspq.footer.devel.line1") + "\n";
				text2 = Messages.getMessage("klauspq.footer.devel.line2");
			}
		}

		PdfContentByte directContent = writer.getDirectContent();

		// Left edge of the footer column in points; with a heading it is 60 plus 3.5 cm instead of
		// 80.
		int footerMargin = 80;

		if (getHeading() != null) {
			footerMargin = 60
					+ (int) PdfTextFormatter.cmToPoints(3.5f);
		}

		ColumnText ct = new ColumnText(directContent);
		// Column rectangle from (footerMargin, 0.2 cm) up to (16.7 cm, 1.6 cm) at the bottom of
		// the page.
		ct.setSimpleColumn(footerMargin, PdfTextFormatter
				.cmToPoints(0.2f),
				PdfTextFormatter
						.cmToPoints(16.7f),
				PdfTextFormatter
						.cmToPoints(1.6f));
		// Negative extra paragraph space pulls the two footer texts closer together.
		ct.setExtraParagraphSpace(-7f);

		CachedFont fFooter = PdfTextFormatter.fontText;

		// Both texts are parsed into styled chunks and queued into the same column; nothing is
		// drawn until go().
		Vector<Chunk> chunks = PdfTextFormatter.parseStyledChunks(text1,
				fFooter);
		for (Chunk chunk : chunks) {
			ct.addText(chunk);
		}
		chunks = PdfTextFormatter.parseStyledChunks(text2, fFooter);
		for (Chunk chunk : chunks) {
			ct.addText(chunk);
		}

		ct.go();

		// Logo is only drawn when there is no heading
		if (getHeading() == null) {
			// With no heading, the logo goes into a 16.7 by 1.2 cm graphics area at (50, 0), sized
			// 16 by 21; dispose is what writes the drawing into the PDF content.
			Graphics2D g2 = directContent.createGraphics(PdfTextFormatter
					.cmToPoints(16.7f),
					PdfTextFormatter
							.cmToPoints(1.2f));
			g2.drawImage(logo, 50,
					0, 16,
					21,
					null);
			g2.dispose();
		}
	}

	@Override
	boolean fillHeader(Document document, float leftMargin) {
		// Default title is the open evaluation's fill-out instruction property.
		String title = EvalProperty
				.get("fillout.instruction", KlausApplication.requireOpenEvaluation())
				.getValue();

		if (paragraphText != null) {
			title = paragraphText;
		}

		boolean addMargin = leftMargin > 0;
		if (addMargin) {

			if (title == null) {
				title = "";
			}

			StringTokenizer tok = new StringTokenizer(title, "\n", true);
			int lines = tok.countTokens() / 2;
			if (lines < 4 && title.length() < 120) {
				StringBuffer mehr = new StringBuffer();
				for (int i = 1; i < 4 - lines; i++) {
					mehr.append("\n");
				}

				title = title + mehr.toString();
			}

		}

		// Returns whether a title was written; without a margin a null or empty title writes
		// nothing.
		if (title != null && !title.isEmpty()) {
			PdfTextFormatter.addTextWithIndent(document, title, font,
					leftMargin);

			return true;
		}
		return false;
	}

	@Override
	protected final PdfPTable createAnswerTable(Question question,
			List answers, String zoneSuffix, String markSuffix, String prefix,
			int paragraphSpace) {

		// Only K-prim questions get the custom grid; their answers come in pairs, the even index
		// holding a statement and its yes box, the odd index its no box, each string with a
		// one-character prefix that substring(1) drops.
		if (!question.isKprim()) {

			return super.createAnswerTable(question, answers, zoneSuffix,
					markSuffix, prefix, paragraphSpace);
		}

		// One column per statement plus a leading label column; that column is 1.2 wide with under
		// 4 columns in total, 8 with over 8, else 4 like the rest.
		int answerCount = countAnswers(question);
		// surround column
		answerCount++;
		float[] widths = new float[answerCount];
		for (int i = 0; i < widths.length; i++) {
			widths[i] = 4;
		}
		if (answerCount < 4) {
			widths[0] = 1.2f;
		}
		else if (answerCount > 8) {
			widths[0] = 8.0f;
		}

		PdfPTable answerTable = new PdfPTable(widths);
		answerTable.setExtendLastRow(false);

		int answerSize = answers.size();

		float paddingTop;
		// Integer division gives the statement count; sets is the number of three-row blocks
		// (statements, yes boxes, no boxes), e.g. 10 answers with 3 columns gives ceil(5 / 3) = 2
		// sets.
		double totalRows = (double) (answerSize / 2);
		int sets = (int) Math.ceil(totalRows / (answerCount - 1));
		for (int set = 0; set < sets; set++) {
			paddingTop = 0;
			if (set > 0) {
				paddingTop = 6.0f;

			}
			// surround column, left side
			PdfPCell cell = new PdfPCell();
			PdfTextFormatter.addTextToCell(cell, "", font);
			cell.setBorder(PdfPCell.NO_BORDER);
			answerTable.addCell(cell);

			// i spans answerCount − 1 columns per set and pos subtracts set to skip the label
			// column: set 0 gives pos 0, 2, 4 and set 1 gives 6, 8, 10; a pos past the list gets
			// an empty cell so every row stays complete.
			for (int i = set * answerCount + 1; i < (set + 1) * answerCount; i++) {
				int pos = 2 * (i - set - 1);
				if (pos < answerSize) {
					String s = (String) answers.get(pos);
					String answer = s.substring(1);
					Paragraph para = new Paragraph();
					para.addAll(PdfTextFormatter.parseStyledChunks(
							translateKey(answer), font));

					cell = new PdfPCell(para);
					cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
					cell.setHorizontalAlignment(Element.ALIGN_CENTER);
					cell.setBorder(PdfPCell.NO_BORDER);
					cell.setPadding(0);
					cell.setPaddingBottom(5);
					cell.setPaddingTop(paddingTop);
					answerTable.addCell(cell);
				}
				else {
					cell = new PdfPCell();
					cell.setBorder(PdfPCell.NO_BORDER);
					answerTable.addCell(cell);
				}

			}

			// label "yes"
			cell = new PdfPCell();
			PdfTextFormatter.addTextToCellAligned(cell,
					Messages.getMessage("kprim.yes"), font, Element.ALIGN_RIGHT);
			cell.setBorder(PdfPCell.NO_BORDER);
			cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
			// Leading is a fixed −8 points plus 1.0 times the font size (−4 on the no label).
			cell.setLeading(-8, 1.0f);
			cell.setPaddingRight(4.0f);
			answerTable.addCell(cell);

			// fillable field yes

			for (int i = set * answerCount + 1; i < (set + 1) * answerCount; i++) {
				int pos = 2 * (i - set - 1);
				if (pos < answerSize) {

					// Yes boxes use the statement's even index and the no boxes below use index +
					// 1; getColumnCount gives 0 for K-prim answers.
					Paragraph para = createSymbolParagraph(prefix, pos,
							"mc", getColumnCount(question,
									(String) answers.get(pos)));
					cell = new PdfPCell(para);
					cell.setBorder(PdfPCell.NO_BORDER);
					cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
					cell.setHorizontalAlignment(Element.ALIGN_CENTER);
					cell.setPadding(0);
					cell.setPaddingBottom(5);
					answerTable.addCell(cell);
				}
				else {
					cell = new PdfPCell();
					cell.setBorder(PdfPCell.NO_BORDER);
					answerTable.addCell(cell);
				}

			}

			// label "no"
			cell = new PdfPCell();
			PdfTextFormatter.addTextToCellAligned(cell,
					Messages.getMessage("kprim.no"), font, Element.ALIGN_RIGHT);
			cell.setBorder(PdfPCell.NO_BORDER);
			cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
			cell.setPaddingRight(4.0f);
			cell.setLeading(-4, 1.0f);
			answerTable.addCell(cell);

			// fillable space no
			for (int i = set * answerCount + 1; i < (set + 1) * answerCount; i++) {
				int pos = 2 * (i - set - 1) + 1;
				if (pos < answerSize) {
					Paragraph para = createSymbolParagraph(prefix, pos,
							"mc", getColumnCount(question,
									(String) answers.get(pos)));

					cell = new PdfPCell(para);
					cell.setBorder(PdfPCell.NO_BORDER);
					cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
					cell.setHorizontalAlignment(Element.ALIGN_CENTER);
					cell.setPadding(0);
					answerTable.addCell(cell);
				}
				else {
					cell = new PdfPCell();
					cell.setBorder(PdfPCell.NO_BORDER);
					answerTable.addCell(cell);
				}

			}

		}

		return answerTable;

	}
	
	
	int countAnswers(Question question) {
		AnswerLayout answerLayout;
		answerLayout = question.getMcPaperLayout();
		// use the stored layout if present and set up for KPRIM
		if (answerLayout != null && answerLayout.isKprim()) {
			return answerLayout.getColumns();
		}
		else {
			// Without a stored K-prim layout, the columns come from a layout chosen afresh from
			// the question's answers, text and type.
			answerLayout = AnswerLayout.chooseLayout(question.getAnswers(),
					question.getText(), question.getNormalType(), true, false);
			return answerLayout.getColumns();
		}
	}

	@Override
	protected int getColumnCount(Question question, String answer) {
		boolean multipleAnswers = question.allowsMultipleAnswers();
		boolean kprim = question.isKprim();
		// Only multiple-answer, non-K-prim questions return 1; all others return 0.
		if (multipleAnswers && !kprim) {
			return 1;
		}
		return 0;
	}

	@Override
	String translate(String text) {
		// Under an invalid licence, whenever RandomUtil.chance(30) holds the question text is
		// replaced by a demo text, so output varies between runs.
		if (Initializer.isLicenceInvalid() && (RandomUtil.chance(30))) {
			return Messages.getMessage("klauspq.demo.questiontext");
		}
		return text;
	}

	@Override
	final String translateKey(String answer) {
		// Same substitution for answers, with a random pick between two demo answer texts.
		if (Initializer.isLicenceInvalid() && (RandomUtil.chance(30))) {
			if (RandomUtil.randomBoolean()) {
				return Messages.getMessage("klauspq.demo.answertext1");
			}
			return Messages.getMessage("klauspq.demo.answertext2");
		}
		return answer;
	}

	/*
	 * STANDARD CELL for answer cell
	 */
	@Override
	protected final PdfPCell createCell(String symbol, String text,
			Question question) {

		PdfPCell answerCell = new PdfPCell();

		// A non-null symbol is prefixed directly, with no space; alignment comes from the
		// question's effective paper alignment.
		if (symbol != null) {
			text = symbol + text;
		}
		PdfTextFormatter.addTextToCellAligned(answerCell, text, font,
				question.getEffectivePaperAlignment().getCode());
		return answerCell;
	}

	@Override
	final boolean[] getMarkBits(int totalMarked, int answerCount) {
		return HammingCoder.encodeBlockWide(totalMarked, answerCount);
	}

	/**
	 * Maximum number of pages.
	 * 
	 * @return the maximum number of pages
	 */
	@Override
	int getMaxPages() {
		// Generic questionnaires are limited to one page, all others to 127.
		if (KlausApplication.useGenericQuestionnaire()) {
			return 1;
		}
		return 127;
	}

	@Override
	protected void addAnswerCells(Question question, PdfPTable questionTable) {
		int points = question.getWeight();
		int columnCount = getColumnCount(question);
		// Only weighted questions get a points scale; a weight of 0 adds nothing.
		if (points != 0) {
			PdfPTable pointsTable = new PdfPTable(columnCount);
			// Optional instruction row spanning all columns, skipped when the text is null or
			// blank.
			String lecturerAndTutors = sheet.getFreetextMarksInstructionTextOrDefault();
			if (lecturerAndTutors != null && lecturerAndTutors.trim().length() > 0) {
				Paragraph lecturerAndTutorsParagraph = new Paragraph();
				PdfTextFormatter.addTextToParagraph(lecturerAndTutors, font, lecturerAndTutorsParagraph);
				PdfPCell lecturerAndTutorsCell = new PdfPCell(lecturerAndTutorsParagraph);
				lecturerAndTutorsCell.setColspan(columnCount);
				lecturerAndTutorsCell.setBorder(PdfPCell.NO_BORDER);
				pointsTable.addCell(lecturerAndTutorsCell);
			}
			PdfPCell cell;
			boolean first = true;
			// One cell per score from 0 to the weight, each a symbol box (question id as prefix,
			// score as index) followed by the score; the first cell also gets a leading space.
			for (int n = 0; n <= points; n++) {
				Paragraph pointsParagraph = createSymbolParagraph(
						"" + question.getId(), n, "mc", 10);

				Paragraph para = new Paragraph();
				if (first) {
					first = false;
					PdfTextFormatter.addTextToParagraph(" ", font, para);
				}
				para.add(pointsParagraph);
				PdfTextFormatter.addTextToParagraph(" " + n, font, para);

				cell = new PdfPCell(para);
				cell.setBorder(PdfPCell.NO_BORDER);
				cell.setHorizontalAlignment(Element.ALIGN_LEFT);
				cell.setPadding(5);
				pointsTable.addCell(cell);

			}
			cell = new PdfPCell();
			cell.setBorder(PdfPCell.NO_BORDER);
			// Pads the last row because iText does not render incomplete rows: weight 5 fills 6
			// cells, so a filler spans 16 − 6 = 10; weight 15 fills all 16, space equals
			// columnCount and no filler is added.
			int space = columnCount - ((points + 1) % columnCount);
			cell.setColspan(space);
			if (space != columnCount) {
				pointsTable.addCell(cell);
			}
			cell = new PdfPCell(pointsTable);
			styleCell(cell, question);
			questionTable.addCell(cell);
		}
	}

	/**
	 * Gray top border separating the scale from the question; subclasses may restyle it.
	 */
	protected void styleCell(PdfPCell cell, Question question) {
		cell.setBorder(PdfPCell.TOP);
		cell.setBorderColor(Color.gray);
	}

	/**
	 * Width of the points grid; 16 unless a subclass overrides it.
	 */
	protected int getColumnCount(Question question) {
		return 16;
	}

	@Override
	protected void writeBody(Document document) {

		// Adds no body content; it only sets a bold running page header without page number from
		// the header text plus, on its own line, the note. An empty header text leaves the
		// document with no header.
		String headingText = buildHeaderText();
		if (note != null && showsSubtitle()) {
			headingText = headingText + "\n" + note;
		}

		if (headingText.length() > 0) {
			Paragraph headerContent = new Paragraph();
			PdfTextFormatter.addTextToParagraph(headingText, CachedFont
					.withStyle(PdfTextFormatter.fontSubheading,
							Font.BOLD), headerContent);
			HeaderFooter header = new HeaderFooter(headerContent, false);
			header.setAlignment(getHeaderAlignment());
			header.setBorder(HeaderFooter.NO_BORDER);
			document.setHeader(header);
		}		
	}

	protected boolean showsSubtitle() {
		return true;
	}

	public int getHeaderAlignment() {
		return HeaderFooter.ALIGN_RIGHT;
	}
	
	@Override
	protected final String formatNumber(long value) {
		// Numeric answers print as a blank to fill in, whatever the value; boxes and recognized
		// values print nothing.
		return " ____ ";
	}


	@Override
	protected final String formatBox(int number, long value, String marker) {
		return "";
	}


	@Override
	protected final String formatRecognized(int value, long mask, String string,
			String string2, String string3) {
		return "";
	}


	@Override
	protected final long getMaxValue(Question question) {
		// 10 raised to maxValue, minus one, e.g. a maxValue of 3 targets 999.
		return (long) Math.exp(question.getMaxValue().intValue()
				* Math.log(10)) - 1L;
	}

	@Override
	protected final int getDigitCount(Question question) {
		return 0;
	}

	
	@Override
	final String getPaperLabel() {
		return null;
	}
	
	@Override
	String getAnswerLabel(Question question) {
		// An explicit entry in labels wins; else the question number is used, e.g. 4 gives "4. ",
		// and a number of 0 or less gives null.
		String label = labels.get(question);
		if (label != null) {
			return label + " ";
		}
		else {
			int n = QuestionText.getQuestionNumber(question);
			if (n > 0) {
				return n + ". ";
			}
			return null;
		}
	}

	public final void setMapping(HashMap mapping, String note) {
		this.mapping = mapping;
		this.note = note;

	}

	@Override
	protected final QuestionTypeHelper createOrderer() {
		return new CategoryOrderFilter(this);
	}

	public final void createParagraph(String text) {
		// Only stored; fillHeader uses it in place of the fill-out instruction.
		this.paragraphText = text;
	}

	protected String buildHeaderText() {
		StringBuffer headerSb = new StringBuffer();

		// Optional 13-space indent, then noteText with exam placeholders replaced, then the
		// subclass footer text with no separator.
		if (showHeaderPrefix()) {
			headerSb.append("             ");
		}
		headerSb.append(PlaceholderUtil.replaceExamPlaceholders(questionnaire, 
										noteText));
		headerSb.append(getFooterText());
		return headerSb.toString();
	}

	public boolean showHeaderPrefix() {
		return true;
	}

	abstract String getFooterText();

	boolean acceptsItem(QuestionCatalog item) {
		return false;
	}

	@Override
	final String getLogoKey() {
		return "klausur.user.logo";
	}

	@Override
	protected final String getHeading() {
		// Only a matrix licence yields a heading, the shortened exam "about" text; null here makes
		// beforeWrite keep the footer margin at 80 and draw the logo.
		if (KlausMain.isMatrixLicence()) {
			return shortenKey(KlausApplication.getExam().getAbout());
		}
		else {
			return null;
		}
	}

	@Override
	final String getSubject() {
		return KlausApplication.getExam().getDescription();
	}

	@Override
	String decorate(String text, Question question) {
		if (pointsEnabled) {

			Integer points = question.getWeight();
			String separator;
			// indexOf > 0: a text with a line break after its first character gets the points on a
			// new line; otherwise they follow a space.
			if (text.indexOf("\n") > 0) {
				separator = "\n";
			}
			else {
				separator = " ";
			}

			// A weight below 1 adds nothing; 1 uses the singular message, higher weights the
			// plural one with the count, e.g. weight 3 appends the plural string filled with 3.
			if (points < 1) {
				return text;
			}
			else if (points == 1) {
				return text
						+ separator
						+ Messages.getMessage("abstractcreatepq.pointsstring.singular");
			}
			else {
				return text
						+ separator
						+ Messages.getMessage("abstractcreatepq.pointsstring.plural",
								points);
			}
		}
		else {
			return super.decorate(text, question);
		}
	}

	final boolean isPointsEnabled() {
		return pointsEnabled;
	}

	public final void setPointsEnabled(boolean pointsEnabled) {
		this.pointsEnabled = pointsEnabled;
	}

	public final void setNoteText(String noteText) {
		this.noteText = noteText;
	}

	@Override
	protected final String getLabel(Question question) {
		// With labels disabled there is neither label nor prefix; otherwise the label is wrapped
		// in [b] tags plus a space, e.g. "[b]4. [/b] ".
		if (!labelsEnabled) {
			return null;
		}
		String labelText = getAnswerLabel(question);
		if (labelText == null) {
			return null;
		}
		else {
			return "[b]" + labelText + "[/b]" + " ";
		}
	}

	public final void setLabelsEnabled(boolean labelsEnabled) {
		this.labelsEnabled = labelsEnabled;
	}

	@Override
	protected final String getPrefix(Question question) {
		// Disabling labels also suppresses the base prefix.
		if (!labelsEnabled) {
			return null;
		}
		return super.getPrefix(question);
	}

	@Override
	final boolean shouldStoreFile() {
		return false;
	}

	public final void setExtraItemsEnabled(boolean checked) {
		extraItemsEnabled = checked;
	}

	@Override
	protected final ArrayList getExtraFiles() {
		ArrayList files = new ArrayList();
		// When enabled, one ParticipantCountOption built with the inherited writer is added;
		// otherwise the list is empty.
		if (extraItemsEnabled) {
			files.add(new ParticipantCountOption(1, true,
					this.writer));
		}
		return files;
	}
}
