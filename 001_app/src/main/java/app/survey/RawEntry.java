package app.survey;

/**
 * One answer of a raw data record (a row of the table rawdata).
 */
final class RawEntry {
    final String answer;
    final int questionId;
    final int rawDataId;
    final int personId;

    RawEntry(String answer, int questionId, int rawDataId, int personId) {
        this.answer = answer;
        this.questionId = questionId;
        this.rawDataId = rawDataId;
        this.personId = personId;
    }
}
