package app.survey;

/**
 * The group of courses that the values of a course are compared with.
 */
public enum ProfileSettings2 {
    EVAL("Gesamte Evaluation"),
    FACH("Fach"),
    UNIVERSITY("Alle Veranstaltungen"),
    TYPE("Veranstaltungstyp"),
    CATEGORY("Kategorie"),
    FREE1("Veranstaltungsfeld 1"),
    FREE2("Veranstaltungsfeld 2"),
    FREE3("Veranstaltungsfeld 3"),
    CUSTOM1("Personenfeld 1"),
    CUSTOM2("Personenfeld 2"),
    CUSTOM3("Personenfeld 3"),
    GROUPING("Gruppierung"),
    OTHER_EVAL("Andere Evaluation"),
    NONE("Keine");

    private final String label;

    private ProfileSettings2(String label) {
        this.label = label;
    }

    public final String getLabel() {
        return label;
    }

    /**
     * The counts of a user-defined group. The program defines no such group, so there is none.
     */
    public final ComparisonSource getSource() {
        return null;
    }

    /**
     * The courses of a user-defined group. The program defines no such group, so there is none.
     */
    public final ItemSource getItemSource() {
        return null;
    }
}
