package app.survey;

/**
 * Enthält die Möglichkeiten für die Darstellung des Profil-Diagramms.
 * 
 */
public enum ChartType {

    /**
     * Linie.
     */
    LINE("Profillinie"),

    /**
     * Säulen.
     */
    BAR("Balken"),

    /**
     * Nur Punkte.
     */
    POINT("Punkt"),

    /**
     * Gestrichelte Linie.
     */
    DOTTED_LINE("Gestrichelte Linie");

    /**
     * Titel des Charttyps.
     */
    private String label;

    ChartType(final String label) {
        this.label = label;
    }

    /**
     * Liefert den Titel des Charttyps.
     * 
     * @return Name des Charttypen
     */
    public final String getLabel() {
        return label;
    }

    /**
     * Sucht den Charttyp zu einem Titel.
     * 
     * @param label etwa Profillinie
     * @return etwa ChartType.LINE, oder null, wenn kein Charttyp passt
     */
    public static ChartType fromLabel(final String label) {
        final ChartType[] options = values();
        for (int i = 0; i < options.length; i++) {
            final ChartType option = options[i];
            // Matching is exact and case-sensitive, and a null label yields null. If two constants
            // shared a label, the first one in declaration order would be returned.
            if (option.label.equals(label)) {
                return option;
            }
        }
        return null;
    }
}
