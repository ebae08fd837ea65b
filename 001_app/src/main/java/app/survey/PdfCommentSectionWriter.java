/*
 * Writes a section of free-text answers for one course into a PDF. writeQuestionnaire must come
 * first: it records the course, the person and the instructor type and resets the header state.
 * Each question unit then goes through writeConditional, which looks up the written comments and
 * scanned image comments and prints them in a one-column table. The header, note and intro go out
 * only together with the first printed heading or answer, and writeContent appends the closing
 * text. Texts set with setTexts have their placeholders expanded only when they are written, so
 * setTexts may be called before writeQuestionnaire.
 */
package app.survey;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.ExceptionConverter;
import com.lowagie.text.Image;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Writes the free-text answers (comments and scanned image comments) of the questions that
 * getDataSource() lets through, one question after the other, framed by the header texts and the
 * closing texts set with setTexts.
 */
public abstract class PdfCommentSectionWriter extends PdfElementRenderer {
    /**
     * Only used to log image comments whose file cannot be read; such images are left out and the
     * rest of the table is still written.
     */
    private static final Logger logger = Logger.getLogger(PdfCommentSectionWriter.class);

    boolean showHeadings;

    boolean showTutorQuestions;

    boolean showOtherQuestions;

    /**
     * Set by writeQuestionnaire; answerPerson falls back to it when a unit names no person.
     */
    Person evaluatedPerson;

    /**
     * The events whose answers are collected; null means the event given to writeQuestionnaire.
     */
    List questions;

    /**
     * Null until writeQuestionnaire runs; while it is null, the lookups return empty lists unless
     * a list of events is set.
     */
    private Evaluation survey;

    private InstructorType instructorType;

    private String header;

    private String note;

    private String intro;

    private String closingText;

    private String explanation;

    /**
     * Reset by writeQuestionnaire, so each course written by the same renderer gets its own
     * header.
     */
    private boolean anyWritten;

    /**
     * True when only approved comments of the question may be printed.
     */
    protected abstract boolean shouldSkip(Question question);

    /** Width of the box that a scanned comment is fitted into. */
    protected abstract float getImageWidth();

    /** Height of the box that a scanned comment is fitted into. */
    protected abstract float getImageHeight();

    public final void setTexts(boolean showHeadings, String header, String note, String intro, String closingText, String explanation) {
        this.showHeadings = showHeadings;
        this.header = header;
        this.note = note;
        this.intro = intro;
        this.closingText = closingText;
        this.explanation = explanation;
    }

    /**
     * Nothing in this class reads these two flags; they are only stored here.
     */
    public final void setFlags(boolean showTutorQuestions, boolean showOtherQuestions) {
        this.showTutorQuestions = showTutorQuestions;
        this.showOtherQuestions = showOtherQuestions;
    }

    /**
     * True when there is at least one printable answer to the question about the person.
     */
    final boolean isIncluded(Question question, boolean needsClearance, Person person) {
        // Uses the same two lookups as writeConditional, so the result matches whether that method
        // would print anything for the same clearance rule.
        return !findComments(question, person, needsClearance).isEmpty()
            || !findImages(question, person).isEmpty();
    }

    /**
     * Picks the person whose answers are meant: the given one, else the evaluated person, else the
     * course's lecturer; null when none is known.
     */
    private Person answerPerson(Person person) {
        if (person != null) {
            return person;
        }
        if (evaluatedPerson != null) {
            return evaluatedPerson;
        }
        return survey == null ? null : survey.getLecturer();
    }

    /**
     * With a list of events, comments are found by question across those events and the person is
     * ignored; otherwise by course, person and question.
     */
    private List findComments(Question question, Person person, boolean needsClearance) {
        List found;
        if (questions != null) {
            found = Comment.findByQuestionEvents(question, questions);
        } else {
            Person p = answerPerson(person);
            if (survey == null || p == null) {
                return new ArrayList();
            }
            found = Comment.findByEventPersonQuestion(survey, p, question);
        }
        List result = new ArrayList();
        for (Iterator it = found.iterator(); it.hasNext();) {
            Comment comment = (Comment) it.next();
            // A clearance of null counts as not cleared. For example, with clearance required,
            // "ok" (cleared), "ok" (null) and "   " (cleared) leave just the first.
            if (needsClearance && !Boolean.TRUE.equals(comment.getClearance())) {
                continue;
            }
            if (comment.getText() != null && comment.getText().trim().length() > 0) {
                result.add(comment);
            }
        }
        return result;
    }

    private List findImages(Question question, Person person) {
        Person p = answerPerson(person);
        // Scanned comments are only looked up for a single course, so with a list of events none
        // are returned.
        if (questions != null || survey == null || p == null) {
            return new ArrayList();
        }
        return ImageComment.findByQuestionCoursePerson(survey, p, question);
    }

    private void addText(Document document, String text, CachedFont font) {
        // Blank or null texts write nothing, so an unset header or closing text leaves no empty
        // paragraph.
        if (text != null && text.trim().length() > 0) {
            PdfTextFormatter.addText(document, ReportPlaceholderPart.expandPlaceholders(survey, evaluatedPerson,
                instructorType, text, explanation, null, null), font);
        }
    }

    @Override
    void writeQuestionnaire(Document document, PdfContentByte content, Evaluation questionnaire, Person person, InstructorType instructorType) {
        // Must run before any write method, because lookups and placeholder expansion read these
        // fields.
        survey = questionnaire;
        evaluatedPerson = person;
        this.instructorType = instructorType;
        anyWritten = false;
    }

    /** Header texts go out before the first answer, so a section without answers stays empty. */
    private void writeHeaderOnce(Document document) {
        if (anyWritten) {
            return;
        }
        anyWritten = true;
        addText(document, header, PdfTextFormatter.fontHeading);
        addText(document, note, PdfTextFormatter.fontSmall);
        addText(document, intro, PdfTextFormatter.fontText);
    }

    /**
     * The closing text ends the document, with or without answers; the explanation stands in its
     * placeholder, as in the chart section's closing text.
     */
    @Override
    void writeContent(Document document, PdfContentByte content) {
        // Written even when no answer was printed, so a section without answers still gets its
        // closing text but no header.
        addText(document, closingText, PdfTextFormatter.fontText);
    }

    @Override
    void writeGroup(Document document, PdfContentByte content, PdfWriter writer, SurveyItem item) {
        // With headings on, a group heading brings out the section header, even if no answers
        // follow in the group.
        if (showHeadings) {
            writeHeaderOnce(document);
            // Room asked for here is 100, against 80 for an item text and 60 before an answer
            // table.
            ensureSpace(document, writer, 100);
            PdfTextFormatter.addText(document, item.getText(), PdfTextFormatter.fontSubheading);
        }
    }

    @Override
    void writeItem(Document document, PdfContentByte content, PdfWriter writer, SurveyItem item) {
        if (showHeadings) {
            writeHeaderOnce(document);
            ensureSpace(document, writer, 80);
            PdfTextFormatter.addText(document, item.getText(), PdfTextFormatter.fontText);
        }
    }

    @Override
    void writeHeading(Document document, SurveyItem item) {
    }

    @Override
    void prepareItem(SurveyItem item) {
    }

    @Override
    void writeBreak(SurveyItem item) {
    }

    @Override
    void writeTextBlock(Document document, PdfContentByte content) {
    }

    /**
     * Writes the question text and below it one framed cell for each answer; false when the
     * question has no printable answer.
     */
    @Override
    boolean writeConditional(Document document, PdfContentByte content, PdfWriter writer, SurveyItem item) {
        Question question = item.getQuestion();
        // valueId holds a person id as decimal text; a non-numeric value throws
        // NumberFormatException.
        Person person = item.valueId == null ? null : Person.findById(Integer.parseInt(item.valueId));
        // The subclass decides per question whether only cleared comments count.
        List comments = findComments(question, person, shouldSkip(question));
        List images = findImages(question, person);
        if (comments.isEmpty() && images.isEmpty()) {
            return false;
        }
        // The header is written only now that answers are known to exist.
        writeHeaderOnce(document);
        ensureSpace(document, writer, 60);
        PdfPTable table = new PdfPTable(1);
        table.setWidthPercentage(100f);
        table.setSpacingBefore(4f);
        table.setSpacingAfter(8f);
        PdfPCell title = new PdfPCell();
        title.setBorder(Rectangle.NO_BORDER);
        PdfTextFormatter.addTextToCell(title, item.getText(), PdfTextFormatter.fontText);
        table.addCell(title);
        // The question text is the header row, so it repeats on each page when the table breaks
        // across pages.
        table.setHeaderRows(1);
        for (Iterator it = comments.iterator(); it.hasNext();) {
            PdfPCell cell = new PdfPCell();
            cell.setPadding(4f);
            PdfTextFormatter.addTextToCellAligned(cell, ((Comment) it.next()).getText(), PdfTextFormatter.fontSmall, Element.ALIGN_LEFT);
            table.addCell(cell);
        }
        for (Iterator it = images.iterator(); it.hasNext();) {
            ImageComment imageComment = (ImageComment) it.next();
            try {
                Image image = Image.getInstance(imageComment.getFile().getAbsolutePath());
                image.scaleToFit(getImageWidth(), getImageHeight());
                PdfPCell cell = new PdfPCell(image, false);
                cell.setPadding(4f);
                table.addCell(cell);
            } catch (IOException e) {
                // An unreadable image loses only its own cell; the remaining cells are still
                // added.
                logger.error("image comment " + imageComment.getId() + " not readable", e);
            } catch (DocumentException e) {
                logger.error("image comment " + imageComment.getId() + " not readable", e);
            }
        }
        try {
            document.add(table);
        } catch (DocumentException e) {
            // The method declares no checked exceptions, so the document error is wrapped in an
            // unchecked one.
            throw new ExceptionConverter(e);
        }
        // True tells the caller that the question produced output.
        return true;
    }
}
