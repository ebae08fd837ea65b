package app.survey;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Table model of the answers of a multiple choice question in the exam editor: one row per answer
 * text with its value, where 1 marks a correct answer. Every change is reported to the editor.
 */
public final class ExamAnswerTableModel extends ColumnTableModel {

    private final ChangeNotifier listener;

    private ColumnDefinition[] defaultColumns;

    /**
     * Set while the answers may not be changed.
     */
    boolean readOnly;

    /**
     * The answers as {@link AnswerEntry}s.
     */
    final List answers = new ArrayList();

    /**
     * The value of each answer, in the order of the answers.
     */
    final List values = new ArrayList();

    ExamAnswerTableModel(ChangeNotifier listener) {
        super(false);
        this.listener = listener;
        rebuildColumns();
    }

    @Override
    public final ColumnDefinition[] getDefaultColumns() {
        if (defaultColumns == null) {
            defaultColumns = new ColumnDefinition[] { new ExamAnswerTextColumn(this), new CorrectFlagColumn(this) };
        }
        return defaultColumns;
    }

    @Override
    protected final String getStorageKey() {
        return "TableModelExamAnswers";
    }

    @Override
    protected final String getTableIdentifier() {
        return null;
    }

    /**
     * Column layout changes are not stored.
     */
    @Override
    protected final void saveColumns(String str) {
    }

    @Override
    public final int getRowCount() {
        return answers.size();
    }

    @Override
    public final Object getRowValue(int i) {
        return answers.get(i);
    }

    final List getEntries() {
        return answers;
    }

    final String getAnswer(int row) {
        return ((AnswerEntry) answers.get(row)).text;
    }

    final void answersChanged() {
        if (listener != null) {
            listener.onChange();
        }
    }

    /**
     * Loads the answers and their values from the question.
     */
    final void setQuestion(MultipleChoiceQuestion question, boolean enabled) {
        answers.clear();
        values.clear();
        List options = question.getOptions();
        for (int i = 0; options != null && i < options.size(); i++) {
            String option = (String) options.get(i);
            Integer value = question.getOptionValue(option);
            answers.add(new AnswerEntry(this, option));
            values.add(Integer.valueOf(value == null ? 0 : value.intValue()));
        }
        fireTableDataChanged();
    }

    /**
     * Inserts an answer before the row; a row out of range appends it.
     */
    final void insertAnswer(int row, String text, int value) {
        if (row < 0 || row > answers.size()) {
            row = answers.size();
        }
        answers.add(row, new AnswerEntry(this, text));
        values.add(row, Integer.valueOf(value));
        fireTableRowsInserted(row, row);
        answersChanged();
    }

    final void removeAnswer(int row) {
        answers.remove(row);
        values.remove(row);
        fireTableRowsDeleted(row, row);
        answersChanged();
    }

    /**
     * Moves the answer with the text to the row, with its value; an unknown text replaces the
     * text of the row.
     */
    final void setAnswer(int row, String text) {
        int old = answers.indexOf(new AnswerEntry(this, text));
        if (old < 0) {
            ((AnswerEntry) answers.get(row)).text = text;
        } else {
            Object entry = answers.remove(old);
            Object value = values.remove(old);
            int target = Math.max(0, Math.min(old < row ? row - 1 : row, answers.size()));
            answers.add(target, entry);
            values.add(target, value);
        }
        fireTableDataChanged();
        answersChanged();
    }

    final void clearAnswers() {
        answers.clear();
        values.clear();
        fireTableDataChanged();
    }

    /**
     * The answer texts, blank ones left out.
     */
    final List<String> getAnswers() {
        List<String> result = new ArrayList<String>();
        for (int i = 0; i < answers.size(); i++) {
            String text = getAnswer(i);
            if (text != null && text.trim().length() > 0) {
                result.add(text);
            }
        }
        return result;
    }

    /**
     * The value of each answer text, blank ones left out.
     */
    final HashMap getAnswerMap() {
        HashMap result = new HashMap();
        for (int i = 0; i < answers.size(); i++) {
            String text = getAnswer(i);
            if (text != null && text.trim().length() > 0) {
                result.put(text, values.get(i));
            }
        }
        return result;
    }

    /**
     * The number of correct answers.
     */
    final int getAnswerCount() {
        int count = 0;
        for (int i = 0; i < values.size(); i++) {
            if (((Integer) values.get(i)).intValue() == 1) {
                count++;
            }
        }
        return count;
    }
}
