package app.survey;

/**
 * One course read from the TC-Manager import, as ImportEventsTask takes it over.
 */
public final class ImportedEvent implements Comparable<ImportedEvent> {

    private final String courseNumber;

    private final String title;

    private final String fachBereich;

    public ImportedEvent(String courseNumber, String title, String fachBereich) {
        this.courseNumber = courseNumber;
        this.title = title;
        this.fachBereich = fachBereich;
    }

    /** The course number; it becomes the course's kvvid. */
    public final String getCourseNumber() {
        return courseNumber;
    }

    /** The title; it becomes the course's name. */
    public final String getTitle() {
        return title;
    }

    /**
     * The department of the course; it goes into the second free field.
     */
    public final String getFachBereich() {
        return fachBereich;
    }

    /** The selection list shows and sorts the courses by number and title. */
    @Override
    public final int compareTo(ImportedEvent other) {
        return toString().compareTo(other.toString());
    }

    @Override
    public final String toString() {
        return courseNumber + " " + title;
    }
}
