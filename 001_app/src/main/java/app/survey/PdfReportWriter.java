/*
 * Lays out a PDF report of an evaluation with the com.lowagie PDF API. writeQuestionnaire stores
 * the evaluation, recipient and context that the statistics and headline placeholders use later.
 * Group and item callbacks write headings and start a fresh table; each number, scaled or
 * multiple-choice question adds one cell holding a chart and the question text, two such cells
 * side by side. columnCount tracks the cells of the open table so that headings, images and
 * flushTable can pad a half-filled row with an empty cell. setChartType must run before any
 * question row, since the chart renderers are only created there.
 */
package app.survey;

import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfTemplate;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Schreibt einen PDF-Bericht über eine Auswertung mit Diagrammen zu den Fragen.
 */
public class PdfReportWriter extends PdfElementRenderer {

    @SuppressWarnings("unused")
    private static final Logger logger = Logger.getLogger(PdfReportWriter.class);

    /**
     * Drawn at 400 by 150 into a 200 by 75 template at half scale, so the chart fills the template
     * exactly.
     */
    private static Dimension chartSize = new Dimension(400, 150);

    /**
     * Wenn false, werden die Gruppen-Überschriften nicht geschrieben.
     */
    private boolean firstPage = true;

    boolean showTitle = true;


    private ChartRenderer chart;

    private ChartRenderer defaultChart;

    private String headline;

    private String subtitle;

    /**
     * Recipient passed to writeQuestionnaire; used for placeholder expansion in writeContent.
     */
    protected Person surveyDeck;

    private InstructorType pageContext;

    /**
     * Tabelle für die aktuelle Gruppe.
     */
    private PdfPTable currentTable;

    private Evaluation survey;

    /**
     * Zähler der gesetzten Zellen; je zwei Elemente stehen nebeneinander.
     */
    private int columnCount;

    /**
     * Platz, der vor einer Gruppen-Überschrift frei sein muss.
     */
    private int rowLimit;

    /**
     * Platz, der vor einer Element-Überschrift frei sein muss.
     */
    private int pageRowLimit;

    boolean showHeader;

    boolean showFooter;

    boolean showNumbers = true;


    private ComparisonScope filter;

    /**
     * Only the exact text "Kreise" selects the circle histogram; any other value uses the plain
     * histogram, which is also kept as defaultChart for number questions whatever the choice.
     */
    public final void setChartType(String chart, ProfileSettings sourceProvider) {

        defaultChart = new HistogramRenderer(sourceProvider);
        defaultChart.setFontFamily("Helvetica", 12);
        if (chart.equals("Kreise")) {
            ChartRenderer newChart = new CircleHistogramRenderer(sourceProvider);
            newChart.setFontFamily("Helvetica", 12);
            this.chart = newChart;
        } else {
            this.chart = this.defaultChart;
        }
    }

    @Override
    void writeQuestionnaire(com.lowagie.text.Document pdfDocument, PdfContentByte contentByte, Evaluation survey, Person surveyRecipient, InstructorType pageContext) {
        // An item heading needs 10 less free space than a group heading, 147 against 157.
        rowLimit = 157;
        pageRowLimit = rowLimit - 10;
        this.survey = survey;
        surveyDeck = surveyRecipient;
        this.pageContext = pageContext;
    }


    /**
     * Schreibt die offene Tabelle und danach die Überschrift mit ersetzten Platzhaltern, falls eine gesetzt ist.
     */
    @Override
    void writeContent(com.lowagie.text.Document pdfDocument, PdfContentByte contentByte) throws DocumentException {
        // Pending question rows are written before the headline. The headline is written only when
        // non-empty, after its placeholders are filled from the evaluation, recipient and context.
        flushTable(pdfDocument, contentByte);
        if (headline != null && !headline.isEmpty()) {
            String expandedHeadline = ReportPlaceholderPart.expandPlaceholders(survey, surveyDeck, pageContext, headline, subtitle, null, null);
            PdfTextFormatter.addText(pdfDocument, expandedHeadline, PdfTextFormatter.fontSmall);
        }
    }

    @Override
    final void writeTextBlock(com.lowagie.text.Document pdfDocument, PdfContentByte contentByte) {
    }

    @Override
    final void prepareItem(SurveyItem identifier) {
    }

    /**
     * Schreibt eine Zeile für eine Skalen-, Zahl- oder Mehrfachauswahlfrage.
     */
    @Override
    boolean writeConditional(com.lowagie.text.Document pdfDocument, PdfContentByte contentByte, PdfWriter pdfWriter,
                          SurveyItem item) throws DocumentException {
        Question question = item.getQuestion();
        // A non-null valueId is parsed as a person id, so a non-numeric id throws
        // NumberFormatException; without one the evaluation's lecturer is used. Other question
        // types throw IllegalArgumentException, so the method returns true whenever it returns.
        if (question.isScaled() || question.isNumber() || question.isMChoice()) {
            Person recipient = null;
            String rs = item.valueId;
            if (rs != null) {
                recipient = Person.findById(Integer.parseInt(rs));
            } else {
                recipient = survey.getLecturer();
            }
            writeQuestionRow(contentByte, question, recipient);
        } else {
            throw new IllegalArgumentException("unhandled row type");
        }
        return true;
    }

    /**
     * Erzeugt eine Zeile mit Diagramm und Fragetext für eine Frage.
     *
     * @param contentByte
     *            der Inhalt, in dem die Diagramm-Vorlage angelegt wird
     * @param surveyRecipient
     *            für welche Person das Ergebnis gesetzt wird.
     */
    private void writeQuestionRow(PdfContentByte contentByte, Question question, Person surveyRecipient) throws DocumentException {

        // A question row may arrive before any item heading, so the table is started on demand.
        if (currentTable == null) {
            startTable();
        }
        // Counted before the cell is added; an odd count after this call means the row is half
        // filled.
        columnCount++;

        //Order: Diagramm, Fragetext.
        PdfPTable table = new PdfPTable(1);
        table.setSpacingBefore(0f);
        table.setSpacingAfter(0f);
        PdfPCell cell = table.getDefaultCell();
        cell.setBorder(Rectangle.NO_BORDER);
        table.setWidthPercentage(100f);
        // The recipient's statistics and those of the whole evaluation, the latter limited by the
        // filter from setFilter, are passed together to one chart.
        ScoreStatistics personalData = getPersonStatistics(surveyRecipient, question);
        ScoreStatistics totalData = getScaleStatistics(question);
        // Scaled questions get an inner two-column table above a chart spanning both columns. For
        // a scale with min "poor", max "good" and 5 steps, its labels read "poor (1)" and "good
        // (5)".
        if (question.isScaled()) {
            AnswerRange scale = question.getScale();

            PdfPTable table2 = new PdfPTable(2);
            cell = table2.getDefaultCell();
            cell.setPadding(3);
            table2.setTotalWidth(100.0F);

            Font font = new Font(Font.HELVETICA, 7.0f);
            Chunk chunk = new Chunk(scale.getMin() + " (1)", font);
            Chunk chunk2 = new Chunk(scale.getMax() + " (" + scale.getSteps() + ")", font);
            PdfPCell cellMin = new PdfPCell(new Phrase(chunk));
            cellMin.setBorder(Rectangle.NO_BORDER);
            cellMin.setPaddingLeft(25f);
            table2.addCell(cellMin);
            PdfPCell cellMax = new PdfPCell(new Phrase(chunk2));
            cellMax.setBorder(Rectangle.NO_BORDER);
            cellMax.setBorderWidth(0f);
            cellMax.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cellMax.setPaddingRight(25f);
            table2.addCell(cellMax);
            PdfTemplate pdfTemplate = createChartTemplate(contentByte, personalData, totalData, chart);
            PdfPCell templateCell = new PdfPCell(Image.getInstance(pdfTemplate), false);
            templateCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            templateCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            templateCell.setBorder(Rectangle.NO_BORDER);
            templateCell.setColspan(2);
            table2.addCell(templateCell);
            table.addCell(table2);
        } else if (question.isMChoice()) {
            PdfTemplate pdfTemplate = createChartTemplate(contentByte, personalData, totalData, chart);

            cell = new PdfPCell(Image.getInstance(pdfTemplate), false);
            cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell.setBorder(Rectangle.NO_BORDER);
            table.addCell(cell);
        } else if (question.isNumber()) {
            // Number questions always use defaultChart, the plain histogram, even when circles
            // were chosen.
            PdfTemplate pdfTemplate = createChartTemplate(contentByte, personalData, totalData, defaultChart);
            cell = new PdfPCell(Image.getInstance(pdfTemplate), false);
            cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell.setBorder(Rectangle.NO_BORDER);
            table.addCell(cell);
        }

        String text;
        // Coded questions list their options under the text, lettered from A, with the free-text
        // option last. A count is appended only where one exists at that index, so yes, no plus
        // other with counts [4, 2] give A yes (4), B no (2) and C other without a count.
        if (question.getNormalType() == ContentType.CODED) {
            StringBuffer buffer = new StringBuffer();
            buffer.append(question.getText());
            buffer.append("\n");
            List answers = new ArrayList(question.getAnswers());
            if (question.hasEnterOther()) {
                answers.add(question.getEnterOtherText());
            }
            char letter = 'A';
            List scores = personalData.getCounts();
            int scoreCount = scores.size();
            for (int i = 0; i < answers.size(); i++) {
                String option = (String) answers.get(i);

                buffer.append("##");
                buffer.append(letter++);
                buffer.append(" ");
                buffer.append(option);
                if (i < scoreCount) {
                    buffer.append(" (");
                    buffer.append(scores.get(i));
                    buffer.append(")");

                }
                buffer.append("\n");
            }

            text = buffer.toString();
        } else {
            text = question.getText();
        }
        cell = new PdfPCell();
        PdfTextFormatter.addTextToCellAligned(cell, text, PdfTextFormatter.fontSmall, Element.ALIGN_LEFT);
        cell.setVerticalAlignment(Element.ALIGN_TOP);
        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell.setPaddingLeft(10f);
        cell.setPaddingRight(10f);
        cell.setPaddingTop(0f);
        cell.setPaddingBottom(4f);
        cell.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell);
        // The one-column inner table becomes a single cell of the current table.
        currentTable.addCell(table);
    }

    /**
     * Erzeugt eine Vorlage mit dem Diagramm des übergebenen Renderers.
     *
     * @param chartRenderer
     *            zeichnet das Diagramm.
     * @return die Vorlage.
     */
    private static PdfTemplate createChartTemplate(PdfContentByte contentByte, ScoreStatistics personalData, ScoreStatistics totalData, ChartRenderer chartRenderer) {
        // The template is 200 by 75 points; the graphics are halved so the chart, drawn at
        // chartSize, fits it.
        PdfTemplate template = contentByte.createTemplate(200.0F, 75.0F);
        Graphics2D g2 = template.createGraphics(200, 75);
        g2.scale(0.5D, 0.5D);
        chartRenderer.drawChart(g2, chartSize, personalData, totalData, null, null, null, null);
        g2.dispose();
        return template;
    }

    /**
     * Protected so a subclass can supply other statistics; the filter is null when setFilter was
     * never called.
     */
    protected ScoreStatistics getScaleStatistics(Question question) {
        return ScaleStatistics.createSimple(survey, question, filter);
    }

    protected ScoreStatistics getPersonStatistics(Person surveyRecipient, Question question) {
        return ScaleStatistics.create(survey, surveyRecipient, question);
    }

    /**
     * Setzt die Texte für die Überschrift des Berichts.
     *
     * @param headline
     *            Überschrift.
     * @param subtitle
     *            Untertitel.
     */
    public final void setTexts(String headline, String subtitle) {
        this.headline = headline;
        this.subtitle = subtitle;
    }

    @Override
    void writeGroup(com.lowagie.text.Document pdfDocument, PdfContentByte contentByte, PdfWriter pdfWriter, SurveyItem item) throws DocumentException {
        // With group headings off, nothing is flushed either, so the open table continues across
        // the group boundary.
        if (firstPage) {
            flushTable(pdfDocument, contentByte);
            ensureSpace(pdfDocument, pdfWriter, rowLimit);
            PdfTextFormatter.addText(pdfDocument, item.getText(), PdfTextFormatter.fontHeading);
        }
    }

    @Override
    void writeItem(com.lowagie.text.Document pdfDocument, PdfContentByte contentByte, PdfWriter pdfWriter, SurveyItem item) throws DocumentException {
        // Each item flushes the previous table, makes sure pageRowLimit space is left, and starts
        // a new table with columnCount reset to 0.
        flushTable(pdfDocument, contentByte);
        ensureSpace(pdfDocument, pdfWriter, pageRowLimit);
        PdfTextFormatter.addText(pdfDocument, item.getText(), PdfTextFormatter.fontSubheading);
        startTable();
    }

    @Override
    final void writeBreak(SurveyItem item) throws DocumentException {
        if (currentTable == null) {
            startTable();
        }
        // An odd count is padded with an empty cell so the image starts its own row; the image
        // spans both columns, so the count stays even without incrementing.
        if (columnCount % 2 == 1) {
            currentTable.addCell("");
            columnCount++;
        }
        Question question = item.getQuestion();
        try {
            Image img = Image.getInstance(question.getImageFile().getAbsolutePath());
            img.setAlignment(Image.MIDDLE);
            // The question's min and max values, divided by 10, bound width and height in
            // centimetres: 50 and 30 give a 5 cm by 3 cm box.
            img.scaleToFit(PdfTextFormatter.cmToPoints(question.getMinValue().floatValue() / 10f), PdfTextFormatter.cmToPoints(question.getMaxValue().floatValue() / 10f));
            PdfPCell cell = new PdfPCell(img);
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell.setPadding(PdfTextFormatter.cmToPoints(0.3f));
            cell.setColspan(2);
            currentTable.addCell(cell);

        } catch (IOException e) {
            // Only the text of the IOException is kept in the DocumentException.
            throw new DocumentException(e.toString());
        }
    }

    @Override
    final void writeHeading(com.lowagie.text.Document pdfDocument, SurveyItem item) {
        if (currentTable == null) {
            startTable();
        }
        // Padding works as in writeBreak, so the heading spans a full row of its own.
        if (columnCount % 2 == 1) {
            currentTable.addCell("");
            columnCount++;
        }
        PdfPCell cell = new PdfPCell();
        PdfTextFormatter.addTextToCell(cell, item.getText(), PdfTextFormatter.fontSmall);
        cell.setColspan(2);
        currentTable.addCell(cell);
    }

    /**
     * Erzeugt eine neue Tabelle und setzt den Spaltenzähler auf null.
     */
    private void startTable() {
        currentTable = PdfTables.createDefaultTable();
        columnCount = 0;
    }

    /**
     * Schreibt die aktuelle Tabelle in das Dokument; bei ungerader Zellenzahl wird vorher eine leere Zelle ergänzt.
     *
     * @param poMyDocument
     *            das Dokument, in das geschrieben wird
     */
    void flushTable(com.lowagie.text.Document poMyDocument, PdfContentByte contentByte) throws DocumentException {
        // Does nothing when no table is open; otherwise a half-filled last row is padded, the
        // table is added to the document and dropped, and the next startTable resets columnCount.
        if (currentTable != null) {
            if (columnCount % 2 == 1) {
                currentTable.addCell("");
            }
            poMyDocument.add(currentTable);
            currentTable = null;
        }

    }

    public final void setFlags(boolean showHeader, boolean showFooter) {
        this.showHeader = showHeader;
        this.showFooter = showFooter;
    }

    @Override
    public final QuestionTypeHelper getDataSource() {
        // A new ProfileFilter around this writer is created on every call.
        return new ProfileFilter(this);
    }


    /**
     * Legt fest, ob Gruppen-Überschriften geschrieben werden.
     *
     * @param showFirst
     *            true = Gruppen-Überschriften schreiben
     */
    public final void setShowFirst(boolean showFirst) {
        // Controls writeGroup: false suppresses both the group heading and its flush.
        this.firstPage = showFirst;
    }

    public final void setFilter(ComparisonScope settings) {
        filter = settings;
    }

    public final void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public final void setShowNumbers(boolean showNumbers) {
        this.showNumbers = showNumbers;
    }

}
