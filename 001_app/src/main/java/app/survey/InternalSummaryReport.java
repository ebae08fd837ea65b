/*
 * Builds a PDF that splits the exam's sessions into those whose total score reaches the minimum
 * pass points and those below it, with one table for each group. writeContent picks the fonts from
 * the compact flag and sets a right-aligned date header and a dash footer. It then adds an
 * optional logo, the title, the subtitle, an optional demo note and an optional explanation text.
 * Next it sorts the sessions into two TreeSets ordered by the shared comparator.
 * addParticipantTable derives the column layout from the compact and showIdNumber flags and fills
 * each row through addCell. It reads the fonts that writeContent assigns, so it must only run
 * after them.
 */
package app.survey;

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

import de.talvano.zensus.Initializer;
import de.talvano.zensus.gui.KlausMain;

import java.io.IOException;
import java.text.DateFormat;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;
import java.util.Vector;

/**
 * Internal summary report listing the participants who passed and those who did not.
 */
public final class InternalSummaryReport extends PdfContentBase {

    /**
     * Null until writeContent assigns them; addParticipantTable and the demo paragraph read these
     * fields.
     */
    private Font regularFont;
    private Font boldFont;
    /**
     * Both are fixed at construction: compact selects 7 point fonts and adds one score column per
     * question, and showIdNumber adds an id column.
     */
    private boolean compact, showIdNumber;

    /** Date format used in this report. */
    private static DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT, Locale.GERMANY);

    /**
     * Allocate a new {@link InternalSummaryReport}.
     *
     * @param compact indicates whether a small font and one score column per question are used.
     * @param showIdNumber indicates whether the id number column is shown.
     */
    public InternalSummaryReport(boolean compact, boolean showIdNumber) {
        this.compact = compact;
        this.showIdNumber = showIdNumber;
    }

    /** Returns the localized title of this report. */
    @Override
    public final String getLabel() {
        return Messages.getMessage("internalsummary.ti"); //$NON-NLS-1$
    }

    /**
     * Writes header, footer, title and the tables of passed and failed participants.
     */
    @Override
    public final void writeContent(Document document, PdfWriter writer, PdfContentByte cb) throws DocumentException {
        // The fonts are rebuilt on every call, so the flags take effect each time a document is
        // written.
        int fontSize = (compact ? 7 : 10);
        regularFont = new Font(Font.HELVETICA, fontSize);
        boldFont = new Font(Font.HELVETICA, fontSize, Font.BOLD);
        Paragraph timeForScein = new Paragraph();
        // The header text combines the generated-for text with today's date in short German
        // format, always in the small font whatever compact is.
        PdfTextFormatter.addTextToParagraph(Messages.getMessage("internalsummary.it.generated.for.on.date",
                ResultAnnouncementPdf.getGeneratedForText(), dateFormat.format(new Date())),
                PdfTextFormatter.fontSmall, timeForScein);
        // The false argument tells iText not to append a page number to the header.
        HeaderFooter header = new HeaderFooter(timeForScein, false);
        header.setAlignment(Element.ALIGN_RIGHT);
        header.setBorder(Rectangle.NO_BORDER);
        document.setHeader(header);

        Paragraph hdr1 = new Paragraph();
        PdfTextFormatter.addTextToParagraph("\u2014 ", PdfTextFormatter.fontSmall, hdr1);
        Paragraph hdr2 = new Paragraph();
        PdfTextFormatter.addTextToParagraph(" \u2014", PdfTextFormatter.fontSmall, hdr2);
        // With a phrase before and after, iText puts the page number between them, giving a
        // centered page number set between dashes.
        HeaderFooter footer = new HeaderFooter(hdr1, hdr2);
        footer.setBorder(Rectangle.NO_BORDER);
        footer.setAlignment(Element.ALIGN_CENTER);
        document.setFooter(footer);

        Subject subject = KlausApplication.requireOpenFach();

        Paragraph title = new Paragraph();
        PdfTextFormatter.addTextToParagraph(Messages.getMessage("internalsummary.ti"), PdfTextFormatter.fontTitle, title); //$NON-NLS-1$
        Paragraph subTitle = new Paragraph();
        PdfTextFormatter.addTextToParagraph(KlausApplication.getExam().getDescription(), PdfTextFormatter.fontTitle, subTitle);

        Paragraph demoMessage = null;
        // Stays null when the licence is valid; the indent and add steps below check for null.
        if (Initializer.isLicenceInvalid()) {
            demoMessage = new Paragraph(Messages.getMessage("internalsummary.it.demo.message"), boldFont); //$NON-NLS-1$
        }

        // The logo is placed only when this property is enabled and a stored document exists under
        // the key for the subject.
        DefaultProperty imageProperty = DefaultProperty.getProperty("klaus.scheinliste.use.logo", MainFrame.requireOpenFach());
        if (imageProperty.isEnabled()) {
            String key = "klaus.scheinLogo";
            if (StoredDocument.existsFor(key, subject)) {
                StoredDocument logo = StoredDocument.load(key, subject);
                Image logoImage;
                try {
                    // A failed image read is rethrown as DocumentException, which aborts the whole
                    // report through the declared exception.
                    logoImage = Image.getInstance(logo.getValue().getAbsolutePath());
                } catch (IOException e) {
                    throw new DocumentException(Messages.getMessage("internalsummary.er.could.not.load.image") + e.getMessage()); //$NON-NLS-1$
                }
                // Scaled to fit a 3 by 2 cm box with its aspect kept, and pinned at 17.1 cm across
                // and 26 cm up from iText's bottom-left origin.
                logoImage.scaleToFit(PdfTextFormatter.cmToPoints(3), PdfTextFormatter.cmToPoints(2));
                logoImage.setAbsolutePosition(PdfTextFormatter.cmToPoints(17.1f), PdfTextFormatter.cmToPoints(26));
                logoImage.setAlignment(Element.ALIGN_RIGHT | Element.ALIGN_TOP);
                document.add(logoImage);
                // A 5 cm right indent keeps the centered title, subtitle and demo text clear of
                // the logo; this applies only when a logo was added.
                float indent = PdfTextFormatter.cmToPoints(5.0f);
                title.setIndentationRight(indent);
                subTitle.setIndentationRight(indent);
                if (demoMessage != null) {
                    demoMessage.setIndentationRight(indent);
                }
            }
        }
        title.setAlignment(Paragraph.ALIGN_CENTER);
        subTitle.setAlignment(Paragraph.ALIGN_CENTER);
        subTitle.setSpacingAfter(PdfTextFormatter.cmToPoints(1));

        // Now we finally add to the document.
        document.add(title);
        document.add(subTitle);
        if (demoMessage != null) {
            document.add(demoMessage);
        }

        // The explanation is printed only when the property exists and its text is not blank.
        if (DefaultProperty.existsForOwner("klaus.scheinExplanation", subject)) {
            String text = DefaultProperty.getProperty("klaus.scheinExplanation", subject).getValue();
            if (text != null && text.trim().length() > 0) {
                PdfTextFormatter.addText(document, text, PdfTextFormatter.fontSmall);
            }
        }

        // Both sets order by the shared comparator; two sessions it ranks equal are kept only
        // once.
        TreeSet successfulParticipants = new TreeSet(comparator);
        TreeSet unsuccessfulParticipants = new TreeSet(comparator);
        {
            List people = KlausMain.getSessions();

            // Pass rule: a total at or above the minimum passes. With a minimum of 50, a total of
            // 50 goes to the passed set and 49 to the failed one.
            int minPoints = GradingPerspective.getMinPassPoints();

            for (Iterator iterator = people.iterator(); iterator.hasNext();) {
                Evaluation session = (Evaluation) iterator.next();
                int points = ScoreCalculator.getTotalScore(session);

                if (points >= minPoints) {
                    successfulParticipants.add(session);
                } else {
                    unsuccessfulParticipants.add(session);
                }
            }
        }

        // Ergebnisliste erstellen.
        Paragraph titlePassed = new Paragraph();
        PdfTextFormatter.addTextToParagraph(Messages.getMessage("internalsummary.passed"), PdfTextFormatter.fontHeading, titlePassed); //$NON-NLS-1$
        titlePassed.setSpacingAfter(PdfTextFormatter.cmToPoints(0.3f));
        document.add(titlePassed);

        // An empty set still yields a table holding just the header row.
        addParticipantTable(successfulParticipants, document);

        Paragraph titleFailed = new Paragraph();
        PdfTextFormatter.addTextToParagraph(Messages.getMessage("internalsummary.not.passed"), PdfTextFormatter.fontHeading, titleFailed); //$NON-NLS-1$
        titleFailed.setSpacingAfter(PdfTextFormatter.cmToPoints(0.3f));
        // The extra space before separates the failed heading from the passed table above it.
        titleFailed.setSpacingBefore(PdfTextFormatter.cmToPoints(1.2f));

        document.add(titleFailed);

        addParticipantTable(unsuccessfulParticipants, document);
    }

    /**
     * The collection named successfulParticipants receives either set, passed or failed; the same
     * layout is used for both.
     */
    private void addParticipantTable(Collection successfulParticipants, Document document) throws DocumentException {
        QuestionCatalog catalog = KlausApplication.getExam();
        Vector questions = ExamPerspective.getQuestions();

        // Example: compact with 3 questions and showIdNumber on gives 4 + 1 + 3 = 8 columns.
        int columnCount = 4 /* last, first, points, block */ +
                (showIdNumber ? 1 : 0) + // id number
                (compact ? questions.size() : 0); // score per question

        float widths[] = new float[columnCount];

        // Widths must be filled in the same order as the header and row cells: last name, first
        // name, id, per-question scores, points, block. Otherwise the columns get the wrong sizes.
        int pos = 0;
        widths[pos++] = 1; // last name.
        widths[pos++] = 1; // first name.
        if (showIdNumber) {
            widths[pos++] = 1; // id number
        }
        if (compact) {
            for (int index = 0; index < questions.size(); index++) {
                widths[pos++] = 0.25f;
            }
        }
        widths[pos++] = 0.7f; // points.
        widths[pos] = 1; // block name.

        // The widths are relative, so per-question columns get a quarter of a name column; the
        // table spans 95 percent of the usable page width.
        PdfPTable table = new PdfPTable(widths);
        table.setWidthPercentage(95);
        table.setHeaderRows(1); // repeat the header row on every page.

        addCell(table, Messages.getMessage("participants.last.name"), boldFont); //$NON-NLS-1$
        addCell(table, Messages.getMessage("participants.first.name"), boldFont); //$NON-NLS-1$
        if (showIdNumber) {
            addCell(table, Messages.getMessage("participants.idnumber"), boldFont); //$NON-NLS-1$
        }
        if (compact) {
            for (int index = 0; index < questions.size(); index++) {
                // Question headers are numbered from 1 in catalog order, matching the per-question
                // cells of each row.
                addCell(table, "" + (index + 1), boldFont);
            }
        }
        addCell(table, Messages.getMessage("klausdefaultpersonalresult.points"), boldFont); //$NON-NLS-1$
        addCell(table, Messages.getMessage("klausdefaultpersonalresult.grade"), boldFont); //$NON-NLS-1$

        for (Iterator iterator = successfulParticipants.iterator(); iterator.hasNext(); ) {
            Evaluation session = (Evaluation) iterator.next();

            Person participant = session.getLecturer();

            addCell(table, participant.getName(), regularFont);
            addCell(table, participant.getVorname(), regularFont);
            if (showIdNumber) {
                addCell(table, "" + session.getKvvId(), regularFont);
            }
            if (compact) {
                for (Iterator questionIterator = questions.iterator(); questionIterator.hasNext();) {
                    Question question = (Question) questionIterator.next();

                    Integer score = ScoreCalculator.getQuestionScore(session, question);

                    addCell(table, "" + score, regularFont);
                }
            }

            // The total score is also the key passed to getBlockById; when no block matches, the
            // last cell stays empty.
            Integer score = ScoreCalculator.getTotalScore(session);
            addCell(table, "" + score, regularFont);
            String blockName;
            CacheEntry block = catalog.getBlockById(score);

            if (block != null) {
                blockName = block.getName();
            } else {
                blockName = "";
            }
            addCell(table, blockName, regularFont);
        }

        document.add(table);
    }

    /**
     * Zero top padding and 2 points of bottom padding keep the rows tight.
     */
    private static void addCell(PdfPTable table, String value, Font font) {
        Phrase phrase = new Phrase(value, font);
        PdfPCell cell = new PdfPCell(phrase);
        cell.setPaddingTop(0);
        cell.setPaddingBottom(2);
        table.addCell(cell);
    }

    /**
     * Static and shared by both TreeSets; it is initialized at class load, before any writeContent
     * call.
     */
    private static final Comparator comparator = new ParticipantComparator();
}
