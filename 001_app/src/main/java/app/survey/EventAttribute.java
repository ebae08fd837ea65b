/*
 * Lists event attributes, each with a display label returned by toString and a fixed index that
 * matches its declaration position (0 to 12). getDisplayedAttributes exposes a four-element subset
 * of them.
 */
package app.survey;

/**
 * Merkmal einer Veranstaltung mit Bezeichnung und Index.
 */

public enum EventAttribute {

    AUSWERTUNG_SUPPLEMENTAL_TEXT("Zusätzlicher Auswertungstext", 0),
               PARALLEL_VERANST("Parallele Veranstaltungen", 1),
               STUDIP_VL_ID("StudIp Veranstaltungskennung", 2),
               UNIVIS_VL_ID("UnivIS Veranstaltungskennung", 3),
               KLAUS_PERMUTATION_NUM("Permutationsnummer", 4),
               STUDIP_SEM_ID("StudIp Semesterkennung", 5),
               LSF_VL_ID("LSF Veranstaltungskennung", 6),
               TC_MANAGER_VL_ID("TC-Manager Veranstaltungskennung", 7),
               PAPER_QUESTIONNAIRE_PAGES("PDF-Fragebogen Seiten", 8),
               PAPER_QUESTIONNAIRE_PRINT_DATE("PDF-Fragebogen Erzeugungsdatum", 9),
               CODEPLAN_PREFIX("SPSS-Codeplan-Präfix für Fragen", 10),
               ONLINE_START_DATE("Online gestellt ab", 11),
               ONLINE_FINISH_DATE("Online gestellt bis", 12);

    private String label;
    private int index;

    EventAttribute(String label, int index) {
        this.label = label;
        this.index = index;
    }

    /**
     * The index is stored explicitly rather than taken from ordinal(), so reordering the constants
     * does not change it.
     */
    public final int getIndex() {
        return index;
    }

    @Override
    public final String toString() {
        return label;
    }

    /**
     * Returns the shared static array itself, so a caller writing into it changes it for every
     * other caller.
     */
    public static EventAttribute[] getDisplayedAttributes() {
        return displayedAttributes;
    }

    /**
     * Holds only four of the thirteen attributes, in this display order.
     */
    private static EventAttribute[] displayedAttributes = 
        new EventAttribute [] { AUSWERTUNG_SUPPLEMENTAL_TEXT, PARALLEL_VERANST,
                                ONLINE_START_DATE, ONLINE_FINISH_DATE
                              };
}
