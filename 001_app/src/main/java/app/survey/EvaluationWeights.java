package app.survey;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Tabellenmodell der Antwortgewichte einer Multiple-Choice-Frage: je Antwort ihr Gewicht, das ist
 * der Wert der Antwort geteilt durch die Punkte pro Antwort.
 */
public final class EvaluationWeights extends BaseTableModel {

    /** Answer key to its weight (Double). */
    HashMap weights = new HashMap();

    MultipleChoiceQuestion source;

    private List answers = new ArrayList();

    private ColumnDefinition[] defaultColumns;

    public EvaluationWeights(MultipleChoiceQuestion source) {
        super(true);
        setSource(source);
    }

    /** Reads the answers and their weights from the question; null leaves the table empty. */
    public final void setSource(MultipleChoiceQuestion question) {
        this.source = question;
        answers = new ArrayList();
        weights.clear();
        if (question != null) {
            answers.addAll(question.getOptions());
            double step = Math.max(1, question.getPointsPerAnswer());
            for (Object answer : answers) {
                String key = (String) answer;
                weights.put(key, Double.valueOf(question.getOptionValue(key).intValue() / step));
            }
        }
        fireTableDataChanged();
    }

    final String answerKey(int row) {
        return (String) answers.get(row);
    }

    final Object getValue(int row) {
        return answers.get(row);
    }

    @Override
    protected final String getStorageKey() {
        return "TableModelAntwortgewichte";
    }

    @Override
    public final ColumnDefinition[] getDefaultColumns() {
        if (defaultColumns == null) {
            defaultColumns = new ColumnDefinition[] {new EvaluationWeightAnswerColumn(this), new AnswerWeightColumn(this)};
        }
        return defaultColumns;
    }

    @Override
    public final int getRowCount() {
        return answers.size();
    }

    @Override
    public final Object getRowValue(int row) {
        return answers.get(row);
    }
}
