package app.survey;

import de.talvano.zensus.Initializer;

/**
 * How the courses of an evaluation are grouped for the result documents. The free fields are
 * named by the course fields, the custom ones by the person fields of the settings.
 */
public enum GroupingType {
    GROUP_COMPLETE_EVAL("Gesamte Evaluation", 0),
    GROUP_BY_CATEGORY("Nach Kategorie", 0),
    GROUP_BY_TYPE("Nach Veranstaltungstyp", 0),
    GROUP_BY_FREE1("Nach Veranstaltungsfeld", 1),
    GROUP_BY_FREE2("Nach Veranstaltungsfeld", 2),
    GROUP_BY_FREE3("Nach Veranstaltungsfeld", 3),
    GROUP_BY_CUSTOM1("Nach Personenfeld", -1),
    GROUP_BY_CUSTOM2("Nach Personenfeld", -2),
    GROUP_BY_CUSTOM3("Nach Personenfeld", -3),
    GROUP_CHOOSE_SPECIFIC("Einzelne Gruppen w\u00e4hlen", 0);

    private final String label;

    /**
     * Positive: number of a course field; negative: number of a person field; 0: none.
     */
    private final int field;

    private GroupingType(String label, int field) {
        this.label = label;
        this.field = field;
    }

    @Override
    public String toString() {
        String name = null;
        if (field > 0) {
            name = Initializer.getEventName(field);
        } else if (field < 0) {
            name = Initializer.getPersonName(-field);
        }
        if (field == 0) {
            return label;
        }
        return label + " \u201e" + (name != null ? name : String.valueOf(Math.abs(field))) + "\u201c";
    }
}
