/*
 * Table column that shows, for each evaluation row, whether a questionnaire exists and of which
 * kind. It is visible only when built with printed set to true, which the one-argument constructor
 * does not do.
 */
package app.survey;

import java.text.MessageFormat;

/**
 * Column telling whether and how the questionnaires were printed.
 */
public class PrintedQuestionsColumn extends ColumnDefinition {
    private ListTableModel2 exam;
    private boolean printed;

    public PrintedQuestionsColumn(ListTableModel2 exam) {
        this(exam, false);
    }

    public PrintedQuestionsColumn(ListTableModel2 exam, boolean printed) {
        super();
        this.exam = exam;
        this.printed = printed;
    }

    @Override
    public final String getTitle() {
        return "Frageb\u00f6gen gedruckt";
    }

    @Override
    public final Object getValue(int row) {
        Evaluation evaluation = exam.getEntry(row);
        // Without a questionnaire the answer is "nein"; the normal type and any type not matched
        // below give "ja".
        if(evaluation.hasQuestionnaire()) {
            QuestionnaireType type = evaluation.getStatistics();
            if(QuestionnaireType.TYPE_NORMAL.equals(type)) {
                return "ja";
            } else if(QuestionnaireType.TYPE_GENERIC_LEGACY.equals(type)) {
                return "generisch";
            } else if(QuestionnaireType.TYPE_COVER_SHEET.equals(type)) {
                // The name of the evaluation's copy fills the {0} placeholder.
                return MessageFormat.format("Deckblatt ({0})", evaluation.getCopy().getName2());
            } else {
                return "ja";
            }
        } else {
            return "nein";
        }
    }

    @Override
    public final boolean isVisible() {
        return printed;
    }

    @Override
    protected final Class getColumnClass() {
        return String.class;
    }
}
