/*
 * Renders a compact personal result PDF by filling in hooks of the question renderer: an empty
 * intro, blank question text, no extra answer cells and a summary footer. Grade codes, result
 * texts and the summary come from PersonalResultLogoSection, which is given the question, the
 * answer text and the renderer's questionnaire. The two toggle callbacks store whether the footer
 * summary includes points and grade.
 */
package app.survey;

import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfPTable;

/**
 * Compact personal result: the answers of each question with their marks, points and grade, but
 * without the question texts.
 */
public class PlainResultSheetPdf extends AbstractPdfQuestionRenderer implements ToggleStateListener
{
    /**
     * Both flags start on, change only through the toggle callbacks and are read only when the
     * footer summary is built.
     */
    private boolean showPoints = true;
    private boolean showGrade = true;

    @Override
    final Paragraph createIntro() {
        return new Paragraph();
    }

    /** The question text is left out; the number label stays. */
    @Override
    protected final String getItemText(final Question question) {
        return "";
    }

    @Override
    protected final void addAnswerCells(final Question question, final PdfPTable table) {
    }

    @Override
    protected final int getColumnCount(final Question question, final String answer) {
        // The grade code computed for this question and answer is what this renderer returns as
        // the column count.
        return PersonalResultLogoSection.computeGradeCode(question, answer, this.questionnaire);
    }

    @Override
    final String decorate(final String text, final Question question) {
        // With points enabled, the text is replaced by the result text built from the question and
        // questionnaire; otherwise the base decoration applies.
        if (this.isPointsEnabled()) {
            return PersonalResultLogoSection.buildResultText(question, text, this.questionnaire);
        }
        return super.decorate(text, question);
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
        return PersonalResultLogoSection.buildSummary(this.questionnaire, this.showPoints, this.showGrade);
    }

    @Override
    final boolean acceptsItem(final QuestionCatalog questionCatalog) {
        // Every catalog is rendered except the one equal to the application's exam catalog.
        return !questionCatalog.equals(KlausApplication.getExam());
    }

    @Override
    public final void onActiveChanged(final boolean showGrade) {
        this.showGrade = showGrade;
    }

    @Override
    public final void onVisibleChanged(final boolean showPoints) {
        this.showPoints = showPoints;
    }
}
