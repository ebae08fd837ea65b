/*
 * Defines a hidden String column for participant rows. It shows the page count of a row's
 * questionnaire, or a none message when the row has no questionnaire. setValue does nothing, and
 * the row-less getValue returns an empty string.
 */
package app.survey;

final class QuestionnaireIdColumn extends ValueAccessor {
    private ParticipantTableModel participants;

    private QuestionnaireIdColumn(ParticipantTableModel participants, byte unused) {
        this.participants = participants;
    }

    @Override
    public final String getTitle() {
        return Messages.getMessage("participantstable.tc.questionnaireid");
    }

    @Override
    protected final Class getColumnClass() {
        return String.class;
    }

    @Override
    public final int getPreferredWidth() {
        return 60;
    }

    @Override
    public final boolean isVisible() {
        return false;
    }

    @Override
    public final void setValue(Object item, Object value) {
    }

    @Override
    public final Object getValue() {
        return "";
    }

    @Override
    public final Object getValue(int row) {
        Evaluation evaluation;
        // Both branches return text, matching the String column class. For example, a page count
        // of 4 becomes the string 4.
        return !(evaluation = this.participants.getRow(row)).hasQuestionnaire() ? Messages.getMessage("participantstable.tc.questionnaireid.none") : evaluation.getPageCount() + "";
    }

    QuestionnaireIdColumn(ParticipantTableModel participants) {
        this(participants, (byte) 0);
    }
}
