package app.survey;

/**
 * One course read from the TC-Manager import, as ImportEventsTask takes it over.
 */
final class ImportedEvent {

    private final String fachBereich;

    ImportedEvent(String fachBereich) {
        this.fachBereich = fachBereich;
    }

    /**
     * The department of the course; it goes into the second free field.
     */
    public final String getFachBereich() {
        return fachBereich;
    }
}
