/*
 * Writes an exam result announcement PDF. writeContent first sets a right-aligned header with the
 * licensee and the current date and a footer with the page number between dashes. It then adds
 * title lines, an optional logo and explanation text, a table with one row per session in
 * comparator order and an optional bar chart. Constructor flags decide the per-category columns,
 * the points column, pass/fail cell colouring and the chart. The fonts are created in writeContent
 * before addColoredCell uses them. Column widths, header cells and row cells are built under the
 * same flags, so each row fills exactly one table row.
 */
package app.survey;

import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.HeaderFooter;
import com.lowagie.text.Image;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import de.talvano.common.Stuff;
import de.talvano.zensus.Initializer;
import de.talvano.zensus.gui.KlausMain;

import java.awt.Color;
import java.io.IOException;
import java.util.Comparator;
import java.util.Date;
import java.util.TreeSet;
import java.util.Vector;

import org.apache.log4j.Logger;

public class ResultAnnouncementPdf extends PdfContentBase {
    static final Logger LOG = Logger.getLogger(ResultAnnouncementPdf.class);

    /**
     * These localized labels are the values identifierColumn is compared against with equals; any
     * other value selects the participant name.
     */
    public final static String ALIAS_HEADER = Messages.get("klausresult.tc.alias", new Object[0]);
    public final static String IDNUMBER_HEADER = Messages.get("printexam.participant.idnumber", new Object[0]);
    public final static String NAME_HEADER = Messages.get("klausresultannouncement.participant.name", new Object[0]);
    public final static String QUESTIONNAIRE_ID_HEADER = Messages.get("participantstable.tc.questionnaireid", new Object[0]);

    /**
     * Background colours for passed (GOOD) and failed (BAD) rows when colorCells is set.
     */
    private final static Color GOOD_COLOR = new Color(209, 238, 246);
    private final static Color BAD_COLOR = new Color(249, 168, 161);

    /**
     * Assigned at the start of writeContent and null before that; the size depends on perCategory.
     */
    private Font regularFont;
    private Font boldFont;
    // sollen die Punkte je Kategorie als eigene Spalten erscheinen?
    private boolean perCategory;
    /**
     * Must not be null, because writeContent calls equals on it to choose the identifier column.
     */
    String identifierColumn;
    // Flag, ob Zellen den Bestanden-Hintergrund bekommen
    private boolean colorCells;
    // Flag, ob der Aushang auch ein Histogramm enthalten soll
    private boolean withChart;
    // Flag, ob der Aushang auch die erreichten Punkte pro Teilnehmer enthalten soll
    private boolean showPoints;

    /**
     * Created only when withChart is true, and writeContent reads it only under the same flag.
     */
    private BarChartReport barChart;

    public ResultAnnouncementPdf(boolean catsFlag, boolean pointFlag, boolean withChartFlag, boolean colorCellsFlag, boolean withLegend, String idColumn) {
        super();
        this.perCategory = catsFlag;
        this.showPoints = pointFlag;
        this.colorCells = colorCellsFlag;
        this.withChart = withChartFlag;
        if (withChart) {
            barChart = new BarChartReport(withLegend);
        }
        this.identifierColumn = idColumn;
    }

    @Override
    public final String getLabel() {
        return Messages.get("klausresults.bt.result.announcement", new Object[0]);
    }

    /**
     * A TreeSet built with this comparator keeps only one of any sessions it rates as equal
     * (result 0), so such sessions share a single row.
     */
    private Comparator participantComparator = new SortOrderComparator(this);

    private void addColoredCell(PdfPTable table, String text, Evaluation session) {
        PdfPCell cell = new PdfPCell(new Phrase(text, regularFont));
        cell.setPaddingBottom(2);
        cell.setPaddingTop(0);
        cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        if (colorCells) {
            // Example: with 50 minimum pass points, a total of 50 gives GOOD_COLOR and 49 gives
            // BAD_COLOR. It is evaluated for each cell, but all cells of one session get the same
            // colour.
            boolean passed = ScoreCalculator.getTotalScore(session).intValue() >= GradingPerspective.getMinPassPoints().intValue();
            Color cellColor = passed ? GOOD_COLOR : BAD_COLOR;
            cell.setBackgroundColor(cellColor);
        }
        table.addCell(cell);
    }

    /**
     * Returns an empty string when no licence is present, so the header then carries no licensee
     * text.
     */
    public static String getGeneratedForText() {
        LicenseKey licence = Initializer.getLicence();
        String licenceInfo = "";
        if (licence != null) {
            licenceInfo = Messages.get("resultdocument.it.generated.for", new Object[0]) + licence.getLicensee();
        }
        return licenceInfo;
    }

    @Override
    public final void writeContent(Document document, PdfWriter writer, PdfContentByte cBase) throws DocumentException {
        // The 7-point font leaves room for the extra category columns; without them the table uses
        // 10 points.
        int dataFontSize = perCategory ? 7 : 10;
        regularFont = new Font(Font.HELVETICA, dataFontSize);
        boldFont = new Font(Font.HELVETICA, dataFontSize, Font.BOLD);
        String licenceInfo = getGeneratedForText();
        String headerText = Messages.get("klausresultannouncment.it.gernated.for.on", new Object[]{licenceInfo, Stuff.formatDate(new Date())});
        Paragraph headerParagraph = new Paragraph();
        PdfTextFormatter.addTextToParagraph(headerText, PdfTextFormatter.fontSmall, headerParagraph);
        // The false flag means the header carries no page number.
        HeaderFooter header = new HeaderFooter(headerParagraph, false);
        header.setAlignment(Element.ALIGN_RIGHT);
        header.setBorder(Rectangle.NO_BORDER);
        document.setHeader(header);
        Paragraph pseudoAnchorStart = new Paragraph();
        PdfTextFormatter.addTextToParagraph("— ", PdfTextFormatter.fontSmall, pseudoAnchorStart);
        Paragraph pseudoAnchorEnd = new Paragraph();
        PdfTextFormatter.addTextToParagraph(" —", PdfTextFormatter.fontSmall, pseudoAnchorEnd);

        // With two phrases, iText places the page number between them, giving footers such as "— 3
        // —".
        HeaderFooter footer = new HeaderFooter(pseudoAnchorStart, pseudoAnchorEnd);
        footer.setBorder(Rectangle.NO_BORDER);
        footer.setAlignment(Element.ALIGN_CENTER);
        document.setFooter(footer);

        Paragraph titleParagraph = new Paragraph();
        PdfTextFormatter.addTextToParagraph(Messages.get("klausresult.in.category.title", new Object[0]), PdfTextFormatter.fontTitle, titleParagraph);
        titleParagraph.setAlignment(Element.ALIGN_CENTER);
        Paragraph evaluationTitleParagraph = new Paragraph();
        PdfTextFormatter.addTextToParagraph(KlausApplication.getExam().getName(), PdfTextFormatter.fontTitle, evaluationTitleParagraph);
        evaluationTitleParagraph.setAlignment(Element.ALIGN_CENTER);
        evaluationTitleParagraph.setSpacingAfter(PdfTextFormatter.cmToPoints(1f));

        Paragraph demoWarningParagraph = null;
        // Text für "nur für Demozwecke" wenn Licence ungültig
        if (Initializer.isLicenceInvalid()) {
            demoWarningParagraph = new Paragraph(Messages.get("klausresultannouncement.it.demo.message", new Object[0]), boldFont);
        }

        Subject currentSubject = KlausApplication.requireOpenFach();
        // The logo is drawn only when the property is enabled and a logo document is stored for
        // the subject.
        if (DefaultProperty.getProperty("klaus.aushang.use.logo", MainFrame.requireOpenFach()).isEnabled()) {
            String docKey = "klaus.aushangLogo";
            if (StoredDocument.existsFor("klaus.aushangLogo", currentSubject)) {
                StoredDocument logoDoc = StoredDocument.load(docKey, currentSubject);
                Image docImage;
                try {
                    docImage = Image.getInstance(logoDoc.getValue().getAbsolutePath());
                } catch (IOException ioex1) {
                    // The image IOException is wrapped as a DocumentException, so callers handle
                    // only the declared exception type.
                    throw new DocumentException(Messages.get("internalsummary.er.could.not.load.image", new Object[0]) + ioex1.getMessage());
                }
                // The image is scaled to fit a 3 cm by 2 cm box and placed absolutely, measured
                // from the bottom-left page corner.
                docImage.scaleToFit(PdfTextFormatter.cmToPoints(3f), PdfTextFormatter.cmToPoints(2f));
                docImage.setAbsolutePosition(PdfTextFormatter.cmToPoints(17.1f), PdfTextFormatter.cmToPoints(26f));
                docImage.setAlignment(6);
                document.add(docImage);
                // Grobe Abschätzung, es kann auch kleiner bzw. größer sein.
                float indent = PdfTextFormatter.cmToPoints(5f);
                titleParagraph.setIndentationRight(indent);
                evaluationTitleParagraph.setIndentationRight(indent);
                if (demoWarningParagraph != null) {
                    demoWarningParagraph.setIndentationRight(indent);
                }
            }
        }

        // The paragraphs are added only now, so the indentation set in the logo branch takes
        // effect.
        document.add(titleParagraph);
        document.add(evaluationTitleParagraph);
        if (demoWarningParagraph != null) {
            document.add(demoWarningParagraph);
        }
        if (DefaultProperty.existsForOwner("klaus.aushangExplanation", currentSubject)) {
            String property = DefaultProperty.getProperty("klaus.aushangExplanation", currentSubject).getValue();
            // An explanation that is null, empty or only whitespace adds nothing.
            if ((property != null) && (property.trim().length() > 0)) {
                PdfTextFormatter.addText(document, property, PdfTextFormatter.fontSubheading);
            }
        }

        // Sortierte Menge der "Personen" (im Modus Klausur = Sessions/Bögen)
        TreeSet participants = new TreeSet(participantComparator);
        participants.addAll(KlausMain.getSessions());

        QuestionCatalog exam = KlausApplication.getExam();
        // Widths ermitteln
        Vector categories = ExamPerspective.getSelectableQuestions();
        // Example: perCategory with 4 categories and showPoints gives 2 + 4 + 1 = 7 columns.
        int columnCount = 2; // immer drin sind Person und Note
        if (perCategory) {
            columnCount += categories.size();
        }
        if (showPoints) {
            columnCount++;
        }
        int idx = 0;
        // Widths are relative. With 4 categories and points they are 1, four times 0.25, 0.7 and
        // 1, totalling 3.7, so the identifier column gets 1/3.7 of the 95% table width.
        float columnWidths[] = new float[columnCount];
        columnWidths[idx++] = 1f;
        if (perCategory) {
            for (Object aCategories : categories) {
                Question category = null;
                columnWidths[idx++] = 0.25f;
            }
        }
        if (showPoints) {
            columnWidths[idx++] = 0.7f;
        }
        // At this point idx is columnCount - 1, the grade column.
        columnWidths[idx] = 1f;

        PdfPTable resultTable = new PdfPTable(columnWidths);
        resultTable.setWidthPercentage(95);
        // The first row is the header row, which PdfPTable repeats at the top of each page the
        // table spans.
        resultTable.setHeaderRows(1);
        // The header branches use the same comparisons in the same order as the row loop below, so
        // the header label matches the identifier shown.
        if (identifierColumn.equals(ALIAS_HEADER)) {
            resultTable.addCell(new Phrase(Messages.get("klausresult.tc.alias", new Object[0]), boldFont));
        } else if (identifierColumn.equals(IDNUMBER_HEADER)) {
            resultTable.addCell(new Phrase(Messages.get("klausresultannouncment.tc.idnumber", new Object[0]), boldFont));
        } else if (identifierColumn.equals(QUESTIONNAIRE_ID_HEADER)) {
            resultTable.addCell(new Phrase(Messages.get("participantstable.tc.questionnaireid", new Object[0]), boldFont));
        } else {
            resultTable.addCell(new Phrase(Messages.get("klausresultannouncement.participant.name", new Object[0]), boldFont));
        }
        if (perCategory) {
            for (int i = 0; i < categories.size(); i++) {
                // Category columns are headed by the numbers 1..n in the order of the categories
                // vector, which is also the order of the score cells in each row.
                resultTable.addCell(new Phrase(i + 1 + "", boldFont));
            }
        }
        if (showPoints) {
            resultTable.addCell(new Phrase(Messages.get("klausdefaultpersonalresult.points", new Object[0]), boldFont));
        }
        resultTable.addCell(new Phrase(Messages.get("klausdefaultpersonalresult.grade", new Object[0]), boldFont));

        for (Object participant : participants) {
            Evaluation session = (Evaluation) participant;
            // Depending on identifierColumn, the first cell shows the person's title, the
            // session's KvvId, its page count or the lecturer's display name.
            Person p = session.getLecturer();
            // Prüfung auf Art des Identfikators
            if (identifierColumn.equals(ALIAS_HEADER)) {
                addColoredCell(resultTable, p.getTitle(), session);
            } else if (identifierColumn.equals(IDNUMBER_HEADER)) {
                addColoredCell(resultTable, "" + session.getKvvId(), session);
            } else if (identifierColumn.equals(QUESTIONNAIRE_ID_HEADER)) {
                addColoredCell(resultTable, session.getPageCount() + "", session);
            } else {
                addColoredCell(resultTable, session.getLecturer().getDisplayName(), session);
            }
            if (perCategory) {
                for (Object category : categories) {
                    Question cat = (Question) category;
                    addColoredCell(resultTable, "" + ScoreCalculator.getQuestionScore(session, cat), session);
                }
            }
            // The total is computed once and used for both the points cell and the grade lookup.
            Integer totalScore = ScoreCalculator.getTotalScore(session);
            if (showPoints) {
                addColoredCell(resultTable, "" + totalScore, session);
            }
            // The grade is the name of the exam block found for the total score; if there is none,
            // an empty cell is still added so the row keeps its full cell count.
            CacheEntry datapoint = exam.getBlockById(totalScore);
            String grade = "";
            if (datapoint != null) {
                grade = datapoint.getName();
            }
            addColoredCell(resultTable, grade, session);
        }
        resultTable.setSpacingBefore(PdfTextFormatter.cmToPoints(0.5f));
        document.add(resultTable);

        if (withChart) {
            Paragraph chartTitleParagraph = new Paragraph();
            PdfTextFormatter.addTextToParagraph(Messages.get("klausresultannonement.ti.bar.chart", new Object[0]), PdfTextFormatter.fontTitle, chartTitleParagraph);
            chartTitleParagraph.setAlignment(Element.ALIGN_CENTER);
            float width = PdfTextFormatter.cmToPoints(13.5f);
            float height = PdfTextFormatter.cmToPoints(7f);
            // The chart is drawn at 13.5 cm by 7 cm with a scale factor of 1.0.
            Image chartImage = barChart.createChartImage(cBase, width, height, 1.0);
            chartImage.setAlignment(Element.ALIGN_CENTER);
            // The negative y offset equal to the height places the image below the title baseline
            // inside the same paragraph, and keepTogether stops the title and chart from being
            // split across pages.
            chartTitleParagraph.add(new Chunk(chartImage, 0, -height));
            chartTitleParagraph.setKeepTogether(true);
            chartTitleParagraph.setSpacingBefore(PdfTextFormatter.cmToPoints(1.2f));
            document.add(chartTitleParagraph);
        }
    }
}
