/*
 * Renders a personal exam result into PDF. For each item it places the image attached to the
 * question for the evaluation's lecturer, in place of spacer rows. Each answer is mapped to a
 * numeric code from its value and whether it was selected, and question text can carry a points
 * line. The footer summarizes the total points and the grade. The showPoints and showGrade flags
 * start true, are set by the two toggle callbacks, and are read only when the footer text is
 * built.
 */
package app.survey;

import com.lowagie.text.BadElementException;
import com.lowagie.text.Image;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.imageio.ImageIO;

import org.apache.log4j.Logger;

public class PersonalResultLogoSection extends AbstractPdfQuestionRenderer implements ToggleStateListener
{
    private static final Logger logger;
    private boolean showPoints;
    private boolean showGrade;
    
    static {
        logger = Logger.getLogger(PersonalResultLogoSection.class);
    }
    
    public PersonalResultLogoSection() {
        this.showPoints = true;
        this.showGrade = true;
    }
    
    @Override
    final Paragraph createIntro() {
        return new Paragraph();
    }
    
    @Override
    protected final void addAnswerCells(final Question question, final PdfPTable pdfPTable) {
    }
    
    @Override
    final void addSpacerRows(final SurveyItem surveyItem, final PdfPTable table, final int n) {
        // The row count n is ignored; the image cell is added instead of spacer rows.
        addLogoCell(this.questionnaire, surveyItem.getQuestion(), table);
    }
    
    /**
     * Uses the first image comment found for the evaluation, its lecturer and the question, and
     * adds nothing when none exists. If reading or building the image fails, the error is logged
     * and no cell is added.
     */
    public static void addLogoCell(final Evaluation evaluation, final Question question, final PdfPTable table) {
        final Vector findByQuestionCoursePerson;
        if (!(findByQuestionCoursePerson = ImageComment.findByQuestionCoursePerson(evaluation, evaluation.getLecturer(), question)).isEmpty()) {
            try {
                final String absolutePath = ((ImageComment)findByQuestionCoursePerson.firstElement()).getFile().getAbsolutePath();
                final Image instance;
                final BufferedImage bufferedImage = ImageIO.read(new File(absolutePath));
                // ImageIO.read returns null when no reader handles the file's format, so that case
                // is turned into an IOException and logged.
                if (bufferedImage == null) {
                    throw new IOException("Unsupported image format: " + absolutePath);
                }
                (instance = Image.getInstance(bufferedImage, null, true)).scaleToFit(PdfTextFormatter.cmToPoints(18.0f), PdfTextFormatter.cmToPoints(10.0f));
                instance.setAlignment(Image.MIDDLE);
                instance.setSpacingAfter(2.0f);
                instance.setSpacingBefore(2.0f);
                final PdfPCell pdfPCell;
                (pdfPCell = new PdfPCell(instance)).setBorder(1);
                pdfPCell.setBorderColor(Color.gray);
                pdfPCell.setPadding(5.0f);
                table.addCell(pdfPCell);
            }
            catch (BadElementException ex) {
                PersonalResultLogoSection.logger.error("", ex);
            }
            catch (IOException ex2) {
                PersonalResultLogoSection.logger.error("", ex2);
            }
        }
    }
    
    @Override
    protected final int getColumnCount(final Question question, final String s) {
        // Delegates to computeGradeCode with the questionnaire this renderer holds.
        return computeGradeCode(question, s, this.questionnaire);
    }
    
    /**
     * Mapping for multiple-answer, non-Kprim questions: positive value and selected gives 5, positive
     * and not selected gives 9. For other questions: positive and selected gives 4, positive and
     * not selected gives 0. Non-positive answers give 14 if selected and 15 if not, in both cases.
     */
    static int computeGradeCode(final Question question, final String s, final Evaluation evaluation) {
        final boolean multipleAnswers = question.allowsMultipleAnswers();
        final boolean kprim = question.isKprim();
        final boolean b = question.getAnswerValue(s) > 0;
        final boolean contains = ScoreCalculator.getSelectedAnswers(question, evaluation).contains(s);
        int n;
        // A Kprim question takes the second branch even when it allows multiple answers; for
        // example, a positive, selected Kprim answer gives 4, not 5.
        if (multipleAnswers && !kprim) {
            if (b) {
                if (contains) {
                    n = 5;
                }
                else {
                    n = 9;
                }
            }
            else if (contains) {
                n = 14;
            }
            else {
                n = 15;
            }
        }
        else if (b) {
            if (contains) {
                n = 4;
            }
            else {
                n = 0;
            }
        }
        else if (contains) {
            n = 14;
        }
        else {
            n = 15;
        }
        return n;
    }
    
    @Override
    final String decorate(final String s, final Question question) {
        // Points text is added only when points are enabled; otherwise the superclass decides.
        if (this.isPointsEnabled()) {
            return buildResultText(question, s, this.questionnaire);
        }
        return super.decorate(s, question);
    }
    
    /**
     * Weight 0 returns the text unchanged. Otherwise the score line follows a newline if the text
     * contains one after its first character, or a space if not. The plural message is used for
     * any weight other than 1, so weight 2 passes score and 2 to the plural key.
     */
    static String buildResultText(final Question question, final String s, final Evaluation evaluation) {
        final Integer weight;
        if ((weight = question.getWeight()) == 0) {
            return s;
        }
        final Integer questionScore = ScoreCalculator.getQuestionScore(evaluation, question);
        final StringBuffer sb;
        (sb = new StringBuffer()).append(s);
        if (s.indexOf("\n") > 0) {
            sb.append("\n");
        }
        else {
            sb.append(" ");
        }
        if (weight != 1) {
            sb.append(Messages.getMessage("klausdefaultpersonalresult.pointsresult.plural", questionScore, weight));
        }
        else {
            sb.append(Messages.getMessage("klausdefaultpersonalresult.pointsresult.singular", questionScore, weight));
        }
        return sb.toString();
    }
    
    @Override
    final void drawSheetMark(final PdfWriter pdfWriter, final Rectangle rectangle, final Integer n, final int n2, final Vector vector) {
    }
    
    @Override
    public final int getHeaderAlignment() {
        return 0;
    }
    
    @Override
    public final boolean showHeaderPrefix() {
        return false;
    }
    
    @Override
    final String getFooterText() {
        // Uses the current toggle flags, so the footer reflects the last callbacks received.
        return buildSummary(this.questionnaire, this.showPoints, this.showGrade);
    }
    
    @Override
    protected final boolean isEnabled() {
        return false;
    }
    
    /**
     * Every part starts with ", ". With both flags on the result is ", <points label>: <total>,
     * <grade label>: <grade name>".
     */
    public static String buildSummary(final Evaluation evaluation, final boolean showPoints, final boolean showGrade) {
        final StringBuffer sb = new StringBuffer();
        final Integer totalScore = ScoreCalculator.getTotalScore(evaluation);
        if (showPoints) {
            sb.append(", ");
            sb.append(Messages.getMessage("klausdefaultpersonalresult.points", new Object[0]));
            sb.append(": ");
            sb.append(totalScore);
        }
        if (showGrade) {
            sb.append(", ");
            sb.append(Messages.getMessage("klausdefaultpersonalresult.grade", new Object[0]));
            sb.append(": ");
            // The grade is the exam block whose id equals the total score; if no such block
            // exists, an empty name is appended.
            final CacheEntry grade = KlausApplication.getExam().getBlockById(totalScore);
            sb.append(grade != null ? grade.getName() : "");
        }
        return sb.toString();
    }
    
    @Override
    final boolean acceptsItem(final QuestionCatalog questionCatalog) {
        // Accepts every catalog except the exam's own.
        return !questionCatalog.equals(KlausApplication.getExam());
    }
    
    @Override
    protected final boolean isActive() {
        return false;
    }
    
    /**
     * The active toggle drives the grade part of the footer, and the visible toggle below drives
     * the points part.
     */
    @Override
    public final void onActiveChanged(final boolean showGrade) {
        this.showGrade = showGrade;
    }
    
    @Override
    final String getLogoConfigKey() {
        return "klaus.presult.use.logo";
    }
    
    @Override
    public final void onVisibleChanged(final boolean showPoints) {
        this.showPoints = showPoints;
    }
}
