/*
 * Editable text column of the answer-scale table. It reads each answer from the model and writes
 * edits back into the model's AnswerEntry list, then notifies the model and the table.
 */
package app.survey;

/**
 * Spalte der Tabelle für Antwortskala
 */
public final class ExamAnswerTextColumn extends ColumnDefinition {
    private ExamAnswerTableModel model;

    protected ExamAnswerTextColumn(ExamAnswerTableModel model) {
        this.model = model;
    }


    @Override
    public final boolean isEditable() {
        // Editability follows the model's readOnly flag, which applyValue checks again.
        return !model.readOnly;
    }


    @Override
    public final String getTitle() {
        return Messages.get("danswertablemodel.tc.answer", new Object[0]);
    }


    @Override
    protected final int getMaxHeight() {
        return 1400;
    }


    @Override
    protected final int getPreferredWidth() {
        return 250;
    }


    @Override
    protected final Class getColumnClass() {
        return String.class;
    }


    @Override
    protected final void applyValue(Object value, int row) {
        // Example: with two entries, clearing an answer is ignored, and with three it is accepted.
        // Typing " Yes" is also ignored when answers already contains an entry equal to the
        // AnswerEntry for "Yes". Rejected edits are dropped without a message, and an accepted
        // answer is stored untrimmed.
        final String answer = (String) value;
        // leere Antworten nur bei mehr als zwei Einträgen, doppelte Antworten nie
        if (!model.readOnly && (answer != null && answer.trim().length() != 0 || model.getEntries().size() > 2)
                && (answer == null || !model.answers.contains(new AnswerEntry(model, answer.trim())))) {
            final AnswerEntry entry = (AnswerEntry) model.answers.get(row);
            entry.text = answer;
            model.answersChanged();
            // Only the edited row is reported as changed.
            model.fireTableRowsUpdated(row, row);
        }
    }

    @Override
    protected final Object getValue(int index) {
        return model.getAnswer(index);
    }
}
