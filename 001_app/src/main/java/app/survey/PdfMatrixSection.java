/*
 * Renders survey items into the PDF as a table whose rows pair question text with a small curve
 * graphic, plus an optional column of two ratio values. writeQuestionnaire clears the statistics
 * cache and sets the evaluation and person. prepareItem then creates a fresh table and remembers
 * the heading item, and writeConditional collects rows and sets up the curve renderer.
 * writeTextBlock needs both first: it emits a header row, one row per collected item, and adds the
 * table to the document. Statistics are cached per question and person across all items of one
 * questionnaire.
 */
package app.survey;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Image;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfTemplate;
import com.lowagie.text.pdf.PdfWriter;

import de.talvano.common.Stuff;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

/** 
 * Diese Klasse stellt Fragen als Tabelle mit Verlaufsgrafik im PDF dar
 */
public class PdfMatrixSection extends PdfElementRenderer {
	private static final Logger logger = Logger.getLogger(PdfMatrixSection.class);

	private FeverCurveView renderer;
	//size one cell in the PDF context
	private static final Dimension cellSize = new Dimension(480, 46);
	private Evaluation context;
	/**
	 * Maps the question id plus person id, e.g. key 12+7, to that pair's statistics array.
	 */
	private HashMap cache = new HashMap();
	private List rows = new ArrayList();
	private ProfileSettings style;
	private boolean showExtraColumn;
	private boolean pendingRefresh;
	private boolean showTotals;
	private boolean showAverages;
	private boolean showSummary;
	private Person scale;
	private SurveyItem currentRow;
	private PdfPTable table;
	private ComparisonScope primaryCategories;
	private ComparisonScope secondaryCategories;
	private  ListHolder catalog;


	final boolean writeConditional(Document document, PdfContentByte canvas, PdfWriter writer, final SurveyItem item) {
		// The curve renderer is created once and reused, with only its style refreshed, so a later
		// setStyle takes effect on the next collected row.
		if (renderer == null) {
			renderer = new FeverCurveView(this.style);
		} else {
			renderer.setStyle(this.style);
		}

		// Rows are only collected here; nothing is written until writeTextBlock.
		rows.add(item);
		return true;
	}

	final void writeTextBlock(Document document, PdfContentByte canvas) throws DocumentException {
		//add header column (explanations in the upper row of the table)
		PdfPCell cell = new PdfPCell(new Phrase(""));
		cell.setBorder(Rectangle.NO_BORDER);
		table.addCell(cell);

		// currentRow must have been set by prepareItem; its left and right labels head the curve
		// column, and MW and s head the extra column.
		cell = new PdfPCell(PdfTextFormatter.createTwoColumnTable(currentRow.getLeftLabel(), currentRow.getRightLabel()));
		cell.setBorder(Rectangle.NO_BORDER);
		table.addCell(cell);

		if (showExtraColumn) {
			cell = new PdfPCell(PdfTextFormatter.createTwoColumnTableWithFont("MW", "s", PdfTextFormatter.fontSmall));
			cell.setBorder(Rectangle.NO_BORDER);
			cell.setPaddingLeft(5);
			table.addCell(cell);
		}

		// Marks the first row as the header row, which iText repeats when the table breaks across
		// pages.
		table.setHeaderRows(1);

		for (int i = 0; i < rows.size(); i++) {
			final SurveyItem row = (SurveyItem) rows.get(i);
			if (logger.isDebugEnabled()) {
				logger.debug("Processing " + row);
			}
			// Each curve is drawn with the previous and next rows' statistics too; the first and
			// last rows get all-null neighbour arrays from getCells(null, ...).
			SurveyItem previous = (i == 0) ? null : (SurveyItem) rows.get(i - 1);
			final boolean isLastElement = i == rows.size() - 1;
			SurveyItem next = (isLastElement) ? null : (SurveyItem) rows.get(i + 1);

			final PdfPCell textCell = new PdfPCell();
			PdfTextFormatter.addTextToCell(textCell, row.getText(), PdfTextFormatter.fontSmall);
			textCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
			textCell.setHorizontalAlignment(Element.ALIGN_LEFT);
			textCell.setBorder(Rectangle.NO_BORDER);
			table.addCell(textCell);

			PdfTemplate cellAppearance = canvas.createTemplate(240, 23);

			// All three lookups use the current row's person, so neighbours are fetched under the
			// same person and cache key.
			ScoreStatistics [] statistics = getCells(row.getQuestion(), resolveScale(row));
			ScoreStatistics [] prevStatistics = getCells(previous == null ? null : previous.getQuestion(), resolveScale(row));
			ScoreStatistics [] nextStatistics = getCells(next == null ? null : next.getQuestion(), resolveScale(row));

			// The template is 240 by 23 and the graphics are scaled by 0.5, so painting at the 480
			// by 46 cellSize fills it exactly.
			Graphics2D cellGraphics = cellAppearance.createGraphics(240, 23);
			cellGraphics.scale(0.5, 0.5);
			renderer.paintSeries(cellGraphics, cellSize, statistics, prevStatistics, nextStatistics);
            
			final PdfPCell cell2 = new PdfPCell(Image.getInstance(cellAppearance));
			cell2.setBorder(Rectangle.NO_BORDER);
			table.addCell(cell2);

			if (showExtraColumn) {
				final PdfPCell extraCell = new PdfPCell(PdfTextFormatter.createTwoColumnTableWithFont(Stuff.formatDecimal(statistics[0].getMinimum() /statistics[0].getMean()), Stuff.formatDecimal(statistics[0].getMaximum() / statistics[0].getMean()),
						PdfTextFormatter.fontSmall));
				extraCell.setBorder(Rectangle.NO_BORDER);
				extraCell.setPaddingLeft(5);
				table.addCell(extraCell);
			}

			cellGraphics.dispose();
		}

		document.add(table);
		// With currentRow cleared, another writeTextBlock needs a new prepareItem first.
		currentRow = null;
	}

	final void prepareItem(final SurveyItem item) {
		// Each item starts a new table and drops the rows collected for the previous one.
		rows.clear();
		if (showExtraColumn) {
			// Relative widths 40, 50 and 10 for text, curve and extra columns; spacing before is
			// set to 0 below in both branches.
			table = new PdfPTable(new float[]{40, 50, 10});
			PdfPCell defaultCell = table.getDefaultCell();
			defaultCell.setPadding(3);
			table.setWidthPercentage(100);
			table.setSpacingBefore(7);
		} else {
			table = PdfTables.createDefaultTable();
		}
		table.setSpacingBefore(0);
		currentRow = item;
	}

	private Person resolveScale(SurveyItem item) {
		// A non-null valueId must be a decimal integer or parseInt throws NumberFormatException; a
		// null id falls back to the evaluation's lecturer.
		final String personId = item.valueId;
		if (personId != null) {
			return Person.findById(Integer.parseInt(personId));
		}
		/* else */
		return context.getLecturer();
	}
	
	private ScoreStatistics [] getCells(Question baseQuestion, Person scale) {
		// Without a question, an all-null array is returned with the same length as a real result:
		// one slot per catalog item, otherwise two.
		if (baseQuestion == null) {
			if (this.catalog != null)
				return new ScoreStatistics[this.catalog.items.size()];
			else
				return new ScoreStatistics [] {null, null};
		}
		if (cache.containsKey(cacheKey(baseQuestion, scale))) {
			return (ScoreStatistics [] ) cache.get(cacheKey (baseQuestion, scale));
		} else {
			/* catalog given ? */
			final ScoreStatistics [] returnValue;
			// With a catalog, one simple category-scope statistic per catalog evaluation;
			// otherwise the person's statistic followed by the primary-category comparison.
			if (this.catalog != null) {
				
				returnValue = new ScoreStatistics [catalog.items.size()];
				for (int i = 0; i < catalog.items.size(); i++) {
					returnValue[i] = ScaleStatistics.createSimple((Evaluation) catalog.items.get(i),
							baseQuestion, ComparisonScope.CATEGORY);
				}
			} else {
				/* default behaviour */
				final ComparisonScope target = secondaryCategories;
				final ScoreStatistics scaleData = ScaleStatistics.create(context, scale,
						baseQuestion);
				final ScoreStatistics scaleData2 = ScaleStatistics.createSimple(context, baseQuestion,
						primaryCategories);
				returnValue = new ScoreStatistics [] {scaleData, scaleData2};
			}
			cache.put(cacheKey(baseQuestion, scale), returnValue);
			return returnValue;
		}
	}

	/**
	 * Joins the two ids with a plus, so question 12 and person 7 give 12+7; neither argument may
	 * be null.
	 */
	private static String cacheKey(Question baseQuestion, Person scale) {
		return baseQuestion.getId() + "+" + scale.getId();
	}

	final void writeQuestionnaire(Document document, PdfContentByte canvas, Evaluation evaluation, Person personId, InstructorType filterTypeId) {
		// The cache key holds no evaluation, so entries are dropped here to keep one evaluation's
		// statistics from being reused for another.
		cache.clear();
		this.context = evaluation;
		this.scale = personId;
		currentRow = null;
	}

	final void writeContent(Document document, PdfContentByte canvas) {
	}

	final void writeGroup(Document document, PdfContentByte canvas, PdfWriter writer, SurveyItem item) {
		if (showSummary) {
			ensureSpace(document, writer, 157);
			PdfTextFormatter.addText(document, item.getText(), PdfTextFormatter.fontHeading);
		}
	}

	final void writeItem(Document document, PdfContentByte canvas, PdfWriter writer, SurveyItem item) {
		ensureSpace(document, writer, 147);
		PdfTextFormatter.addText(document, item.getText(), PdfTextFormatter.fontSubheading);
	}

	final void writeHeading(Document document, SurveyItem item) {
		PdfTextFormatter.addText(document, item.getText(), PdfTextFormatter.fontSmall);
	}

	final void writeBreak(SurveyItem item) {
	}

	public final void setStyle(ProfileSettings profileSettings) {
		this.style = profileSettings;
	}

	public final void setShowExtraColumn(boolean showExtraColumn) {
		this.showExtraColumn = showExtraColumn;
	}

	public final QuestionTypeHelper getDataSource() {
		return new QuestionFilter(!pendingRefresh, showSummary, showTotals, showAverages, scale);
	}

	public final void clearPendingRefresh(boolean pendingRefresh) {
		this.pendingRefresh = false;
	}

	public final void setCategories(ComparisonScope primaryCategories, ComparisonScope secondaryCategories) {
		this.primaryCategories = primaryCategories;
		this.secondaryCategories = secondaryCategories;
	}

	public final void setCatalog(ListHolder catalog) {
		this.catalog = catalog;
	}

	public final void setOptions(boolean summary, boolean showTotals, boolean average) {
		this.showSummary = summary;
		this.showTotals = showTotals;
		this.showAverages = average;
	}
}
