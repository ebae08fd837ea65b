/*
 * Base class for writing survey items into a PDF through the com.lowagie library. writeUnit routes
 * each item by its type to one of the abstract write methods, so subclasses supply the drawing
 * while this class fixes which method each type reaches; manual page breaks it handles itself.
 * ensureSpace is a shared helper that starts a new page when too little room is left.
 * addQuestionnaireHeader and initPage are empty hooks, and isOptional reports false unless
 * overridden.
 */
package app.survey;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;

import java.util.List;

import org.apache.log4j.Logger;

public abstract class PdfElementRenderer {
    private static final Logger logger = Logger.getLogger(PdfElementRenderer.class);

    void addQuestionnaireHeader(Document document, Evaluation questionnaire, Person person) {

    }

    abstract void writeQuestionnaire(Document document, PdfContentByte content, Evaluation questionnaire, Person person, InstructorType instructorType) throws DocumentException;

    abstract void writeContent(Document document, PdfContentByte content) throws DocumentException;

    abstract void writeGroup(Document document, PdfContentByte content, PdfWriter writer, SurveyItem item) throws DocumentException;

    abstract void writeItem(Document document, PdfContentByte content, PdfWriter writer, SurveyItem item) throws DocumentException;

    abstract void writeHeading(Document document, SurveyItem item) throws DocumentException;

    abstract void prepareItem(SurveyItem item);

    abstract void writeBreak(SurveyItem breakItem) throws DocumentException;

    abstract void writeTextBlock(Document document, PdfContentByte content) throws DocumentException;

    abstract boolean writeConditional(Document document, PdfContentByte content, PdfWriter writer, SurveyItem item) throws DocumentException;

    public boolean isOptional() {
        return false;
    }

    protected static void ensureSpace(Document document, PdfWriter writer, int necessarySpace) {
        // getVerticalPosition gives the current y coordinate, which in this library counts points
        // up from the page bottom, so a smaller value means less room left on the page.
        float remain = writer.getVerticalPosition(false);
        logger.debug("remain = " + remain + "; necessarySpace = " + necessarySpace);
        // With remain 80 and necessarySpace 100 a new page starts; at exactly 100 the content
        // stays on the current page.
        if (remain < necessarySpace) {
            document.newPage();
        }
    }

    /**
     * Returns writeConditional's result for QUESTION and null for every other type. TUTOR_SELECT and
     * DOZENT_SELECT only log an error and write nothing. An unlisted type throws.
     */
    public final Boolean writeUnit(final Document document, final PdfContentByte content, final PdfWriter writer, final SurveyItem item) throws DocumentException {
        // A null item.type makes the enum switch throw a NullPointerException before any case
        // runs.
        switch (item.type) {
            case SUB_HEADING:
                writeItem(document, content, writer, item);
                break;
            case QUESTION:
                // Only QUESTION returns here, boxing writeConditional's boolean; all other handled
                // types break out and reach the null return below.
                return writeConditional(document, content, writer, item);
            case TITLE:
                writeGroup(document, content, writer, item);
                break;
            case EXPLANATION:
                writeHeading(document, item);
                break;
            case SCALE_HEADING:
                prepareItem(item);
                break;
            case IMAGE_FULL_WIDTH:
                writeBreak(item);
                break;
            case MANUAL_PAPER_PAGE_BREAK:
                // Manual page breaks need no subclass code and go straight to the document.
                document.newPage();
                break;
            case TUTOR_SELECT:
                logger.error("not possible for results?");
                break;
            case DOZENT_SELECT:
                logger.error("not possible for results?");
                break;
            case SCALE_FOOTER:
                writeTextBlock(document, content);
                break;
            default:
                throw new IllegalStateException("unknown type " + item.type);
        }
        return null;
    }

    public void initPage(GroupRankingCalculator calculator, AnswerSummary summary, List questionCatalogs, ProgressTask task, int rank, int count) {

    }

    public abstract QuestionTypeHelper getDataSource();
}
