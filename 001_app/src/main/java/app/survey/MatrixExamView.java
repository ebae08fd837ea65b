/*
 * An exam panel for the matrix answer sheet whose label doubles as a check: getLabel returns the
 * first reason a matrix sheet cannot be used, or null when none applies.
 */
package app.survey;

/**
 * Klausuransicht im Matrix-Format.
 */
public final class MatrixExamView extends PrintExamPanel
{
    protected MatrixExamView(boolean forPrint, Checkable multipleChecks, Checkable multipleUse, QuestionnaireMode mode)
    {
        super(forPrint, multipleChecks, multipleUse, mode);
        init();
    }

    @Override
	public final AnswerSheetType getState() {
        return AnswerSheetType.MATRIX;
    }

    @Override
	public final String getLabel() {
        String matrixMsg = Messages.getMessage("klausurview.er.no.matrix.possible", new Object[0]);

        // The long-answer check comes first and its result is returned as is. Otherwise the loop
        // stops at the first free-text or isKprim question and appends the same matrix message.
        String ret = PrintQuestionnairePanel.findLongAnswerError(" " + matrixMsg);
        if (ret != null) {
            return ret;
        }

        QuestionCatalog exam = KlausApplication.getExam();
        for (int i = 0; i < exam.countElements(); i++) {
            Question q =  exam.getElement(i);
            if (q.isFreeText()) {
                ret = Messages.getMessage("klausurview.er.exam.contains.freetextquestions", new Object[0]);
                ret += matrixMsg;
                return ret;
            }
            if (q.isKprim()) {
                ret = Messages.getMessage("klausurview.er.exam.contains.kprim", new Object[0]);
                ret += matrixMsg;
                return ret;
            }
        }

        return null;
    }
}
