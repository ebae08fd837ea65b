/*
 * Looks up the persons of an area in a date range, rates them and writes up to two PDF files: a
 * table with each person's name, average and single ratings, and a histogram of the averages.
 * configure has to run before execute, since execute and both writers read only the fields it
 * sets. execute fetches the persons, passes them with the bundle's thresholds to AnswerSummary and
 * keeps its sorted answers. It then optionally swaps names for running numbers and gathers the
 * averages into scores. Finally it calls writeSummaryPdf and writeResultPdf as the two flags say;
 * each gets its path from resolveOutputPath, which records it in generatedFiles for list().
 */
package app.survey;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.HeaderFooter;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfWriter;

import de.talvano.common.Stuff;
import de.talvano.zensus.Initializer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Evaluates the persons of an area and writes the results as pdf.
 */
public class AreaEvaluation extends ProgressTask implements Listable {
    //~ Static fields/initializers ===============================================================

    private static final Logger LOG = Logger.getLogger(AreaEvaluation.class);

    //~ Instance fields ==========================================================================

    /**
     * Source of the persons to evaluate
     */
    private Subject personSource;

    /**
     * Source of every bundle lookup in this class; set in configure from the person source.
     */
    private Evaluation2 evaluation;
    /**
     * Null when the configured type is blank, otherwise the area passed to the lookup and
     * substituted for the bereich variable in titles and legends.
     */
    private String areaName;

    private Date fromDate;
    private Date toDate;

    /**
     * Number of rating columns in the table; more than 7 switches the summary page to landscape.
     */
    private int ratingCount;

    /**
     * Read from the bundle in configure and passed to the lookup as its last argument.
     */
    private boolean withGroups;
    /**
     * When true, execute replaces each person's name by the lecturer column title and a running
     * number.
     */
    private boolean numbered;

    /**
     * createSummary selects writeSummaryPdf and createPdf selects writeResultPdf in execute.
     */
    private boolean createSummary;
    private boolean createPdf;

    /**
     * Replaced in execute by a copy of AnswerSummary's sorted answers; table rows and running
     * numbers follow this order.
     */
    private List persons = new ArrayList(); // type PersonRating
    /**
     * Each namer builds the path of one report, but only when outputFile is set.
     */
    private ExportFileNamer summaryFileNamer;
    private ExportFileNamer resultFileNamer;
    /**
     * When this is null, both reports are written to temp files.
     */
    private File outputFile;
    /**
     * Paths of the files written by the last successful lookup; list() hands out this same list
     * object.
     */
    private ArrayList generatedFiles = new ArrayList();
    /**
     * Table columns, rebuilt by buildElements each time the summary is written.
     */
    private List elements = new ArrayList();
    /**
     * Both are passed to the namer's export call in resolveOutputPath.
     */
    private Labeled nameGenerator = new EvaluationTypeName(this);
    private TitleProvider writerListener = new EmptyTextProvider(this);
    /**
     * Non-null averages of persons in row order; its size sets the histogram height.
     */
    private List scores;


    //~ Methods ==================================================================================

    /**
     * Sets the person source, the area, the period and the output options.
     */
    public final void configure(Subject lookup, String type, Date from, Date to, boolean write, boolean table, String name, FileNameTemplate n1, FileNameTemplate n2) {
        // Must be set before the bundle lookups further down, which all read it.
        evaluation = lookup.getPublication();

        personSource = lookup;

        // type must be non-null because trim is called on it; a blank type such as "  " gives a
        // null areaName.
        if (type.trim().length() == 0) {
            areaName = null;
        } else {
            areaName = type;
        }

        fromDate = from;
        toDate = to;

        withGroups = GroupingResultsBundle.isTutorIncluded(evaluation);
        numbered = GroupingResultsBundle.isAnonymous(evaluation);

        createSummary = write;
        createPdf = table;

        // Without a name, outputFile keeps its earlier value, which is null on a fresh object.
        if (name != null) {
            outputFile = new File(name);
        }

        summaryFileNamer = n1;
        resultFileNamer = n2;

        // Sets how many RatingColumns buildElements creates and is passed to sortRatings for each
        // person.
        ratingCount = GroupingResultsBundle.getMaxEvaluations(evaluation);
    }

    /**
     * Builds the table columns.
     */
    private void buildElements() {
        // Clearing first keeps repeated summary writes from appending the columns a second time.
        elements.clear();

        // Column order is name, average, then one rating column per index; e.g. ratingCount 3
        // gives five columns, rating indexes 0 to 2.
        elements.add(
                new NameColumn(GroupingResultsBundle.getLecturerColumnTitle(evaluation)));
        elements.add(new AverageColumn(GroupingResultsBundle.getAverageColumnTitle(evaluation)));

        //personen-bewertung
        for (int i = 0; i < ratingCount; i++) {
            elements.add(new RatingColumn(GroupingResultsBundle.getCourseColumnPrefix(evaluation), i));
        }
    }

    @Override
    public final void execute() {
        // find persons
        persons.clear();

        List lookupResult =
                personSource.collectEntriesSorted(
                        areaName, fromDate, toDate, withGroups);

        // An empty result aborts the task before any file is written, and generatedFiles still
        // holds the paths of the previous run.
        if (lookupResult.isEmpty()) {
            throw new EvaluationException(
                    "Es wurden keine Personen gefunden, "
                            + "die den Kriterien der Bereichsauswertung entsprechen.");
        } else {
            AnswerSummary d = new AnswerSummary();
            // AnswerSummary gets the persons, this task, the numbers 0 and 50 and the bundle's
            // minimum evaluations, minimum response rate, worst and best value; its sorted answers
            // become the rows.
            d.updateSummary(
                    lookupResult, this, 0, 50,
                    Integer.valueOf(GroupingResultsBundle.getMinEvaluations(evaluation)),
                    Integer.valueOf(GroupingResultsBundle.getMinResponseRate(evaluation)),
                    Integer.valueOf(GroupingResultsBundle.getWorstValue(evaluation)),
                    Integer.valueOf(GroupingResultsBundle.getBestValue(evaluation)));
            // A fresh list, so the rows are independent of the list AnswerSummary returns.
            persons = new ArrayList(d.getSortedAnswers());

            scores = new ArrayList(persons.size());

            for (int i = 0; i < persons.size(); i++) {
                PersonRating rating = (PersonRating) persons.get(i);

                // if numbered, replace the names by a running number
                if (numbered) {
                    // With column title T, the third sorted person becomes "T 3"; the numbers
                    // follow the sorted order, not the lookup order.
                    rating.setName(
                            GroupingResultsBundle.getLecturerColumnTitle(evaluation)
                                    + " " + (i + 1));
                }

                rating.sortRatings(ratingCount);

                Double average = rating.getAverage();

                // Persons without an average get no histogram entry, so scores can be shorter than
                // persons.
                if (average != null) {
                    scores.add(average);
                }
            }

            // Cleared only after the lookup succeeded, so list() then reports just this run's
            // files.
            generatedFiles.clear();

            // Create pdfs according to settings
            if (createSummary) {
                // The summary is written first; if it throws, execute stops before writeResultPdf
                // runs.
                writeSummaryPdf();
            }

            if (createPdf) {
                writeResultPdf();
            }
        }
    }

    /**
     * Erzeugt die zusammenfassung.
     */
    private void writeSummaryPdf() {
        // The path is recorded in generatedFiles here, before anything is written, and is removed
        // again when writing fails with a document or file error.
        String filePath = resolveOutputPath(summaryFileNamer);

        // The bereich variable in header and title is replaced by the area name.
        final String title1 =
                Stuff.replaceVariable(GroupingResultsBundle.getHeader(evaluation), "bereich", areaName);
        final String title2 =
                Stuff.replaceVariable(GroupingResultsBundle.getTitle(evaluation), "bereich", areaName);
        final String message =
                GroupingResultsBundle.getLegendNote(evaluation);
        // The legend gets the area name and the same four threshold values given to AnswerSummary
        // in execute.
        String text =
                Stuff.replaceVariable(GroupingResultsBundle.getLegend(evaluation), "bereich", areaName);
        text =
                Stuff.replaceVariable(text, "minBew", "" + GroupingResultsBundle.getMinEvaluations(evaluation));
        text =
                Stuff.replaceVariable(text, "minBewPerc", "" + GroupingResultsBundle.getMinResponseRate(evaluation));
        text =
                Stuff.replaceVariable(text, "schlechtesterWert",
                        "" + GroupingResultsBundle.getWorstValue(evaluation));
        text =
                Stuff.replaceVariable(text, "besterWert",
                        "" + GroupingResultsBundle.getBestValue(evaluation));

        // Create pdf
        Document document = null;

        try {
            // Create document in landscape
            // format if more than 7 ratings
            if (ratingCount > 7) {
                // E.g. ratingCount 8 gives eleven columns and a rotated A4 page; 7 or fewer
                // ratings stay portrait.
                document = new Document(PageSize.A4.rotate());
            } else {
                document = new Document(PageSize.A4);
            }

            // Opening the FileOutputStream creates or truncates the file; a missing directory
            // raises FileNotFoundException, handled below.
            PdfWriter writer =
                    PdfWriter.getInstance(document, new FileOutputStream(filePath));

            // Keeps images in the order they are added
            writer.setStrictImageSequence(true);

            // Create PDF Header
            Paragraph header = new Paragraph();
            PdfTextFormatter.addTextToParagraph(
                    title1, PdfTextFormatter.fontSmall, header);

            // false turns off page numbering in the header.
            HeaderFooter hf = new HeaderFooter(header, false);
            hf.setAlignment(Element.ALIGN_CENTER);
            hf.setBorder(Rectangle.NO_BORDER);
            document.setHeader(hf);

            // Create PDF Footer
            Paragraph left = new Paragraph();
            PdfTextFormatter.addTextToParagraph(
                    "— ", PdfTextFormatter.fontSmall, left);

            Paragraph right = new Paragraph();
            PdfTextFormatter.addTextToParagraph(" —", PdfTextFormatter.fontSmall, right);

            // With two phrases iText numbers the footer and places the page number between them,
            // e.g. "— 3 —".
            HeaderFooter hff = new HeaderFooter(left, right);
            hff.setBorder(Rectangle.NO_BORDER);
            hff.setAlignment(Element.ALIGN_CENTER);

            // Header and footer are set before document.open() so they already apply to the first
            // page.
            document.setFooter(hff);

            PdfProtection protection = new PdfProtection(PdfRestriction.NONE);
            protection.protect(writer, document);

            document.open();

            // iText only hands out the direct content after the document is open; it is passed to
            // PdfTableWriter.
            PdfContentByte content = writer.getDirectContent();

            // Write title
            Paragraph p = new Paragraph();
            PdfTextFormatter.addTextToParagraph(
                    title2, PdfTextFormatter.fontTitle, p);
            p.setAlignment(Element.ALIGN_CENTER);
            p.setSpacingAfter(10);

            document.add(p);

            // Add message
            PdfTextFormatter.addText(
                    document,
                    text, PdfTextFormatter.fontSmall);

            buildElements();

            // die tabelle
            PdfTableWriter tableWriter = new PdfTableWriter(elements, document, content);
            tableWriter.buildTable();

            // One row per person in sorted order; with numbered set these rows show the running
            // numbers.
            for (Iterator iter = persons.iterator(); iter.hasNext();) {
                PersonRating rating = (PersonRating) iter.next();

                tableWriter.addRow(rating);
            }

            // The table enters the document only here, after all rows have been added.
            tableWriter.addToDocument();

            // Add statistical-message
            PdfTextFormatter.addText(
                    document,
                    message, PdfTextFormatter.fontSmall);
        } catch (DocumentException | FileNotFoundException ex) {
            // Logged, the document is closed and the failure is passed on to execute. Both
            // exceptions come after document is set.
            LOG.error("", ex);
            document.close();
            // Removing the path keeps list() from reporting a file that was not completed.
            generatedFiles.remove(filePath);
            throw new ControlledFailureException("Konnte PDF-Datei nicht schreiben", ex);
        } catch (Throwable ex) {
            if (document != null) {
                document.close();
            }
            throw ex;
        }

        // Closing finishes the PDF; only then is the file complete on disk.
        document.close();
    }

    /**
     * Erzeugt den pdf-bericht.
     */
    private void writeResultPdf() {
        // Runs after writeSummaryPdf, so with both flags set this adds the second path to
        // generatedFiles.
        String filePath = resolveOutputPath(resultFileNamer);

        // Header, title and the finished legend are passed through Stuff.normalize, which the
        // summary report does not do.
        final String t =
                Stuff.normalize(Stuff.replaceVariable(GroupingResultsBundle.getGraphHeader(evaluation), "bereich", areaName));
        final String st =
                Stuff.normalize(Stuff.replaceVariable(GroupingResultsBundle.getGraphTitle(evaluation), "bereich", areaName));
        String text =
                Stuff.replaceVariable(GroupingResultsBundle.getGraphLegend(evaluation), "bereich", areaName);
        text =
                Stuff.replaceVariable(text, "minBew", "" + GroupingResultsBundle.getMinEvaluations(evaluation));
        text =
                Stuff.replaceVariable(text, "minBewPerc", "" + GroupingResultsBundle.getMinResponseRate(evaluation));
        text =
                Stuff.replaceVariable(text, "schlechtesterWert",
                        "" + GroupingResultsBundle.getWorstValue(evaluation));
        text =
                Stuff.normalize(Stuff.replaceVariable(text, "besterWert",
                        "" + GroupingResultsBundle.getBestValue(evaluation)));

        // Height grows by 1.5 cm per score up to 26 cm: 10 scores give 15 cm, 20 scores would give
        // 30 and are capped at 26.
        float height = PdfTextFormatter.cmToPoints(Math.min(26f, scores.size() * 1.5f));
        // Width is a fixed fraction of the height, e.g. 15 cm height gives about 5.77 cm.
        float width = height * 0.3846154F;
        Document document = null;

        // Charts under 17 cm get 1.5 times the width and a portrait page: 11 scores give 16.5 cm,
        // width about 9.52 cm; 12 scores give 18 cm and landscape. With no scores, height and
        // width are 0 and the page is portrait.
        if (height < PdfTextFormatter.cmToPoints(17)) {
            width *= 1.5f;
            document = new Document(PageSize.A4);
        } else {
            document = new Document(PageSize.A4.rotate());
        }

        // Create pdf
        try {
            // document was created before the try, so it is non-null in both catch blocks.
            PdfWriter writer =
                    PdfWriter.getInstance(document, new FileOutputStream(filePath));

            // Keeps images in the order they are added
            writer.setStrictImageSequence(true);

            // Create PDF Header
            Paragraph header = new Paragraph();
            PdfTextFormatter.addTextToParagraph(
                    t, PdfTextFormatter.fontSmall, header);

            HeaderFooter hf = new HeaderFooter(header, false);
            hf.setAlignment(Element.ALIGN_CENTER);
            hf.setBorder(Rectangle.NO_BORDER);
            document.setHeader(hf);

            // Create PDF Footer
            Paragraph left = new Paragraph();
            PdfTextFormatter.addTextToParagraph(
                    "— ", PdfTextFormatter.fontSmall, left);

            Paragraph right = new Paragraph();
            PdfTextFormatter.addTextToParagraph(" —", PdfTextFormatter.fontSmall, right);

            HeaderFooter hff = new HeaderFooter(left, right);
            hff.setBorder(Rectangle.NO_BORDER);
            hff.setAlignment(Element.ALIGN_CENTER);

            document.setFooter(hff);

            PdfProtection protection = new PdfProtection(PdfRestriction.NONE);
            protection.protect(writer, document);

            document.open();

            // Only available after open; the histogram image is drawn with it.
            PdfContentByte content = writer.getDirectContent();

            // Write title
            Paragraph p = new Paragraph();
            PdfTextFormatter.addTextToParagraph(
                    st, PdfTextFormatter.fontTitle,
                    p);
            p.setAlignment(Element.ALIGN_CENTER);
            p.setSpacingAfter(20);

            document.add(p);

            // apply intro text
            PdfTextFormatter.addText(document, text, PdfTextFormatter.fontSmall);

            // create spacing before histogram
            Paragraph whiteSeparator = new Paragraph("");
            // Together with the image's spacingBefore, this leaves 4 cm between the legend and the
            // chart.
            whiteSeparator.setSpacingAfter(PdfTextFormatter.cmToPoints(2));
            document.add(whiteSeparator);

            // add histogram
            Image img = HistogramImages.createHistogramImage(scores,
                    GroupingResultsBundle.getThreshold(evaluation),
                    GroupingResultsBundle.getBelowThresholdColor(evaluation),
                    content, height, width, 2.0);

            // The histogram is built from scores with the bundle's threshold and below-threshold
            // color, at the height and width computed above.
            img.setAlignment(Element.ALIGN_CENTER);
            img.setSpacingBefore(PdfTextFormatter.cmToPoints(2));
            document.add(img);

            Paragraph descr = new Paragraph("Platzierung");
            descr.setAlignment(Element.ALIGN_CENTER);
            document.add(descr);
        } catch (DocumentException | FileNotFoundException ex) {
            // Logged, closed and passed on like in writeSummaryPdf.
            LOG.error("", ex);
            document.close();
            // As in the summary, the unfinished file's path leaves generatedFiles.
            generatedFiles.remove(filePath);
            throw new ControlledFailureException("Konnte PDF-Datei nicht schreiben", ex);
        } catch (Throwable ex) {
            if (document != null) {
                document.close();
            }
            throw ex;
        }

        document.close();
    }

    /**
     * Determines and adds an output path.
     *
     * @param subjectFile the subject file
     *
     * @return the output path's destination
     */
    private String resolveOutputPath(ExportFileNamer subjectFile) {
        String filePath;

        // With outputFile set, the namer builds the path from it, the name generator, the title
        // provider and the area name; otherwise a temp file is used.
        if (outputFile != null) {
            filePath =
                    subjectFile.export(
                            outputFile, nameGenerator,
                            writerListener, areaName);
            // ".pdf" is appended unless the path already ends with "pdf": "x" becomes "x.pdf",
            // "x.pdf" stays.
            filePath =
                    filePath.endsWith("pdf") ? filePath : filePath + "." + "pdf";
        } else {
            try {
                filePath =
                        Initializer.createTempFile(
                                "cer", "pdf", true).getAbsolutePath();
            } catch (Exception ex) {
                LOG.error("tmpfile not creatable", ex);
                // Any failure here becomes a ControlledFailureException before a path is recorded.
                throw new ControlledFailureException("Konnte Temp-Datei nicht schreiben", ex);
            }
        }

        // Recorded before writing starts; each call adds one entry, so a run writing both reports
        // lists the summary path first.
        generatedFiles.add(filePath);

        return filePath;
    }

    /**
     * @return the name of this task.
     */
    @Override
    public final String getActionName() {
        return "Personen finden";
    }

    /**
     * Gets the priority.
     *
     * @return the priority
     */
    @Override
    public final int getPriority() {
        return 1;
    }

    /**
     * Lists all files that were created
     * during execution.
     *
     * @return the list of generated files
     */
    @Override
    public final ArrayList list() {
        // Returns the live list, so a later execute or clearGeneratedFiles changes what callers
        // hold.
        return generatedFiles;
    }

    /**
     * releases all created files.
     */
    public final void clearGeneratedFiles() {
        // Only forgets the paths; no file on disk is touched here.
        if (generatedFiles != null) {
            generatedFiles.clear();
        }
    }

    /**
     * Column of the area table with each person's name (or running number).
     */
    private static final class NameColumn extends PdfCellRenderer {
        /**
         * Title of the name column, shown in the header cell and returned by getHeader.
         */
        private final String label;

        NameColumn(String label) {
            this.label = label;
        }

        @Override
        final float getWidth() {
            return 2.0f;
        }

        @Override
        final PdfPCell createCell(float padding) {
            // Header cell in bold small font, with a 1.0 bottom rule (body cells use 0.4), top
            // alignment and the caller's left padding.
            PdfPCell cell = new PdfPCell();
            PdfTextFormatter.addTextToCell(cell, label, CachedFont.withStyle(PdfTextFormatter.fontSmall, Font.BOLD));
            cell.setBorder(PdfPCell.BOTTOM);
            cell.setVerticalAlignment(Element.ALIGN_TOP);
            cell.setPaddingLeft(padding);
            cell.setBorderWidthBottom(1.0f);
            return cell;
        }

        @Override
        final String getHeader() {
            return label;
        }

        @Override
        final String getText(Object o) {
            // Rows must be PersonRating objects; any other type fails with ClassCastException.
            return ((PersonRating) o).getName();
        }

        @Override
        final PdfPCell renderCell(Object o, PdfContentByte cb) {
            // Body cell with the person's name, which is the running number when numbered is set.
            PdfPCell cell = new PdfPCell();
            PdfTextFormatter.addTextToCell(cell, getText(o), PdfTextFormatter.fontSmall);
            cell.setBorder(PdfPCell.BOTTOM);
            cell.setBorderWidthBottom(0.4f);
            cell.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
            return cell;
        }
    }
}
