package app.survey;

/**
 * The data of a mail template: name and faculty as its key, the subject in id and the content in
 * surname.
 */
final class ParticipantRecord {

    NamedValue details = new NamedValue();

    String id;

    String surname;

    ParticipantRecord() {
    }

    ParticipantRecord(String name, String subject, String content, Subject faculty) {
        details = new NamedValue(name, faculty);
        id = subject;
        surname = content;
    }

    final void setDetailsName(String name) {
        if (details == null) {
            details = new NamedValue();
        }
        details.name = name;
    }

    /** The stored data of the template's faculty, whose number is the faculty id. */
    final SortKey getResult() {
        return details.value.getData();
    }
}
