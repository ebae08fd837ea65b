/*
 * Builds a PDF table report from the results of a CountRangeFilter and can also write the same
 * results as a CSV file. createDocument picks the page orientation from the column count.
 * initDocument sets a centred header and a page-numbered footer. writeContent adds the title, the
 * subtitle, one table row per result and the footer text, then optionally a list of course and
 * lecturer pairs without ratings. The getters return constructor values, some under other names.
 */
package app.survey;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.HeaderFooter;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * CSV-Datei und PDF-Report-fähig.
 *
 */
public class IndicatorTableReportWriter extends PdfReportBase {

    /**
     * Logger
     */
    private static final Logger log = Logger
            .getLogger(IndicatorTableReportWriter.class);

    /**
     * Every element must be a StoredIndicator; hasUniformAnswers casts each one.
     */
    private List answers;

    private String title;

    private String subtitle;

    private String footer;

    /**
     * Supplies the rows for both the PDF table and the CSV file; its rejected list also receives
     * the unrated pairs.
     */
    private CountRangeFilter resultSet;

    private boolean includeSummary;

    /**
     * Together with hasUniformAnswers, decides whether the result order is kept or replaced by a
     * name sort.
     */
    private boolean sorted;

    private String header;

    private String subjectTitle;

    private String footerSuffix;

    private Collection dataSet;

    private List columns;

    private String csvHeader;

    /**
     * @param answers Liste der Antworteinträge als Indikator2.
     */
    public IndicatorTableReportWriter(List answers, CountRangeFilter resultSet, boolean includeSummary, String header, String title, String subtitle, String footer, Collection dataSet, boolean sorted, List columns, String csvHeader, String subjectTitle, String footerSuffix) {
		// The result filter is passed to the base class as its only job handler.
		super(new AbstractJobHandler[] { resultSet });
		this.footer = footer;
		this.columns = columns;
		this.csvHeader = csvHeader;
		this.sorted = sorted;
		this.dataSet = dataSet;
		this.includeSummary = includeSummary;
		this.subtitle = subtitle;
		this.title = title;
		this.answers = answers;
		this.resultSet = resultSet;
		this.header = header;
		this.subjectTitle = subjectTitle;
		this.footerSuffix = footerSuffix;
	}


    /* (non-Javadoc)
     * @see app.survey.PdfReportBase#createDocument()
     */
    @Override
    public final Document createDocument() {
        // More than 11 columns switches to landscape A4: 12 columns give a rotated page, while 11
        // columns still give portrait.
        if (columns.size() > 11) {
            return new Document(PageSize.A4.rotate());
        } else {
            return new Document(PageSize.A4);
        }
    }

    /* (non-Javadoc)
     * @see app.survey.PdfReportBase#addItem(app.survey.AbstractJobHandler)
     */
    @Override
    public final void addItem(AbstractJobHandler handler) {
    }

    /* (non-Javadoc)
     * @see app.survey.PdfReportBase#writeContent(com.lowagie.text.Document, com.lowagie.text.pdf.PdfWriter, com.lowagie.text.pdf.PdfContentByte)
     */
    @Override
    public final void writeContent(Document document, PdfWriter writer, PdfContentByte cb) throws DocumentException {

        
        /*
         * Titel hinzufügen.
         */
        final Paragraph paragraph = new Paragraph();
        PdfTextFormatter.addTextToParagraph(title, PdfTextFormatter.fontTitle, paragraph);
        paragraph.setAlignment(Paragraph.ALIGN_CENTER);
        paragraph.setSpacingAfter(10f);
        document.add(paragraph);

        /*
         * Untertitel hinzufügen.
         */
        PdfTextFormatter.addText(document, subtitle, PdfTextFormatter.fontSmall);

        /*
         * Menge vorbereiten.
         */
        final boolean hideScores = sorted && hasUniformAnswers();

        List set = resultSet.getResults();
        // Unless sorted is set and all answers share one type, the rows are sorted by
        // NameComparator on a copy, so the filter's own list keeps its order. For example, sorted
        // with mixed answer types still leads to a name sort.
        if (!hideScores) {
            ArrayList copy = new ArrayList(set.size());
            copy.addAll(set);
            Collections.sort(copy, new NameComparator());
            set = copy;
        }

        // The table is built before any row is added and is put into the document only after the
        // loop, so every result ends up in one table.
        final PdfTableWriter tableWriter = new PdfTableWriter(columns, document, cb);
        tableWriter.buildTable();
        Iterator citer = set.iterator();
        while (citer.hasNext()) {
            // Every result is cast to NumericValue; any other element type makes the cast fail.
            final NumericValue row = (NumericValue) citer.next();
            tableWriter.addRow(row);
        }
        tableWriter.addToDocument();

        /*
         * Fußtext hinzufügen.
         */
        PdfTextFormatter.addText(document, footer, PdfTextFormatter.fontSmall);

        /*
         * Hinweise.
         */
        if (includeSummary) {
            // The unrated-pairs section is written only when includeSummary was set in the
            // constructor.
            appendWarnings(document);
        }
    }

    /* (non-Javadoc)
     * @see app.survey.PdfReportBase#setSubtitle(java.lang.String)
     */
    @Override
    public final void setSubtitle(String subtitle) {
        // The argument is used as an output file path, not as subtitle text. The file gets a
        // header line from writeValues, then one line per result in the filter's unsorted order,
        // with ';' as separator and '"' as quote.
        try {
            final PrintWriter printWriter = new PrintWriter(
                    new FileOutputStream(subtitle));

            final DelimitedWriter csvWriter = new DelimitedWriter(columns,
                    ";", "\"", printWriter);
            csvWriter.writeValues();
            Iterator citer = resultSet.getResults().iterator();
            while (citer.hasNext()) {
                final NumericValue row = (NumericValue) citer.next();
                csvWriter.writeValuesFor(row);
            }
            printWriter.close();
        } catch (FileNotFoundException e) {
            // If the file cannot be opened, only a log entry is written and no CSV is produced.
            log.error("while writing csv", e);
        }
    }

    /**
     * Fügt Warnungen zum Dokument hinzu.
     *
     * @param document Dokument.
     */
    private void appendWarnings(Document document) throws DocumentException {

        /*
         * Nicht bewertete Paare laden.
         */
        List rejected = resultSet.rejected;
        // For each course of the open evaluation, each lecturer with a rating count of 0 is added
        // as a SortableValue. The list is the filter's own rejected list, so the added entries
        // remain in it after this call.
        List courses = Evaluation
                .findIdsByEvaluation(MainFrame.requireOpenEvaluation());
        Iterator iter = courses.iterator(), iter2;
        while (iter.hasNext()) {
            Evaluation course = (Evaluation) iter.next();
            Vector lecturers = course.getAllLecturers();
            iter2 = lecturers.iterator();
            while (iter2.hasNext()) {
                Person lecturer = (Person) iter2.next();
                int count = course.countPersonRatings(lecturer, true);
                if (count == 0) {
                    rejected.add(new SortableValue(course, lecturer));
                }
            }
        }

        /*
         * Hinzufügen.
         */
        Collections.sort(rejected, new KeyComparator(this));
        // The heading and entries are added only when at least one rejected pair exists after
        // sorting.
        if (!rejected.isEmpty()) {
            Paragraph paragraph = new Paragraph();
            PdfTextFormatter.addTextToParagraph(
                            "Veranstaltungen mit zu wenig Bewertungen",
                            PdfTextFormatter.fontSubheading, paragraph);
            paragraph.setSpacingBefore(10f);
            document.add(paragraph);

            iter = rejected.iterator();
            while (iter.hasNext()) {
                // Each rejected entry prints as scale display name, " - ", unit display name, one
                // line per entry.
                NumericValue entry = (NumericValue) iter.next();
                PdfTextFormatter.addText(document, entry.getScale().getDisplayName() + " - " + entry.getUnit().getDisplayName(),
                        PdfTextFormatter.fontSmall);
            }
        }
    }

    /**
     * Entscheidet ob die Antwortmengen gleich sind.
     *
     * @return True, wenn alle gleich sind.
     */
    private boolean hasUniformAnswers() {
        // An empty answer list counts as uniform, so with sorted set the result order is kept.
        if (answers.isEmpty()) {
            return true;
        }
        // Each answer's type is compared with the first one's using equals, stopping at the first
        // mismatch. For types A, A, B the result is false at index 2.
        ScoreRule base = ((StoredIndicator) answers.get(0)).getType(), cand;

        for (int ii = 1; ii < answers.size(); ii++) {
            if (!(cand = ((StoredIndicator) answers.get(ii)).getType()).equals(base)) {
                return false;
            }
        }
        return true;
    }

    /* (non-Javadoc)
     * @see app.survey.PdfReportBase#initDocument(com.lowagie.text.Document, com.lowagie.text.pdf.PdfWriter)
     */
    @Override
    public final void initDocument(Document document, PdfWriter writer) {
        // The base setup runs before the header and footer are set.
        super.initDocument(document, writer);

        /*
         * Kopfzeile.
         */
        Paragraph headPara = new Paragraph();
        PdfTextFormatter.addTextToParagraph(header, PdfTextFormatter.fontSmall, headPara);
        // The false argument gives a header without a page number.
        HeaderFooter headFoot = new HeaderFooter(headPara, false);
        headFoot.setAlignment(Element.ALIGN_CENTER);
        headFoot.setBorder(Rectangle.NO_BORDER);
        document.setHeader(headFoot);

        /*
         * Fußzeile.
         */
        Paragraph prePara = new Paragraph();
        PdfTextFormatter.addTextToParagraph("— ", PdfTextFormatter.fontSmall, prePara);
        Paragraph postPara = new Paragraph();
        PdfTextFormatter.addTextToParagraph(" —", PdfTextFormatter.fontSmall, postPara);
        // The two-phrase HeaderFooter puts the page number between its phrases, so page 3 shows as
        // "— 3 —".
        HeaderFooter footFoot = new HeaderFooter(prePara, postPara);
        footFoot.setBorder(Rectangle.NO_BORDER);
        footFoot.setAlignment(Element.ALIGN_CENTER);
        document.setFooter(footFoot);
    }

    /* (non-Javadoc)
     * @see app.survey.PdfReportBase#getItems()
     */
    @Override
    public final Collection getItems() {
        return dataSet;
    }

    /* (non-Javadoc)
     * @see app.survey.PdfReportBase#getLabel()
     */
    @Override
    public final String getLabel() {
        // These getters return constructor values under different names: the label is csvHeader,
        // the title is subjectTitle and the subtitle is footerSuffix.
        return csvHeader;
    }

    /* (non-Javadoc)
     * @see app.survey.PdfReportBase#getTitle()
     */
    @Override
    public final String getTitle() {
        return subjectTitle;
    }


    /* (non-Javadoc)
     * @see app.survey.PdfReportBase#getSubtitle()
     */
    @Override
    public final String getSubtitle() {
        return footerSuffix;
    }
}
