package app.survey;

/**
 * One course read from the TC-Manager import, as ImportEventsTask takes it over.
 */
public final class ImportedEvent implements Comparable<ImportedEvent> {

    private final String fachBereich;

    public ImportedEvent(String fachBereich) {
        this.fachBereich = fachBereich;
    }

    /**
     * The department of the course; it goes into the second free field.
     */
    public final String getFachBereich() {
        return fachBereich;
    }

    /** The selection list shows and sorts the courses by department. */
    @Override
    public final int compareTo(ImportedEvent other) {
        return fachBereich.compareTo(other.fachBereich);
    }

    @Override
    public final String toString() {
        return fachBereich;
    }
}
