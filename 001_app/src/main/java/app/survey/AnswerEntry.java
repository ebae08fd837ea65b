package app.survey;

/**
 * One answer text in the answer table; two entries are equal when their texts are.
 */
final class AnswerEntry {

    final ExamAnswerTableModel model;

    String text;

    AnswerEntry(ExamAnswerTableModel model, String text) {
        this.model = model;
        this.text = text;
    }

    @Override
    public final boolean equals(Object other) {
        return other instanceof AnswerEntry && String.valueOf(text).equals(String.valueOf(((AnswerEntry) other).text));
    }

    @Override
    public final int hashCode() {
        return String.valueOf(text).hashCode();
    }

    @Override
    public final String toString() {
        return text;
    }
}
