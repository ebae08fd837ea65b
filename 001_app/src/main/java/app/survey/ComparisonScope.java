package app.survey;

/**
 * The group of courses that the values of a course are compared with.
 */
public enum ComparisonScope {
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

    private ComparisonScope(String label) {
        this.label = label;
    }

    public final String getLabel() {
        return label;
    }

    /**
     * The counts of a person-field group (CUSTOM1 to CUSTOM3); null for the other scopes.
     */
    public final ComparisonSource getSource() {
        return getItemSource();
    }

    /**
     * The courses of a person-field group (CUSTOM1 to CUSTOM3); null for the other scopes.
     */
    public final PersonFieldGroup getItemSource() {
        int field = this == CUSTOM1 ? 1 : this == CUSTOM2 ? 2 : this == CUSTOM3 ? 3 : 0;
        return field > 0 ? new PersonFieldGroup(field) : null;
    }
}
