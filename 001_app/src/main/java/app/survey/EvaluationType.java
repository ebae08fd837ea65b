/*
 * Lists the evaluation kinds, each with a German display label and an explicit index. The indexes
 * run from 0 to 16 in declaration order, and getLabel and getIndex return them.
 */
package app.survey;

public enum EvaluationType {

    GENERAL ("Allgemein", 0),
    AUSHANG ("Aushang", 1),
    DOZ  ("DozentInnenauswertung", 2),
    TUT ("ÜbungsgruppenleiterInnenauswertung", 3),
    RANKING ("Ranking", 4),
    WEB_DETAIL
    ("Portal, Detail", 5),
    WEB_PROFILE
    ("Portal, Profil", 6),
    WEB ("Portal", 7),
    VERLOSUNG
    ("Verlosung", 8),
    DEKANSAUSW
    ("Dekanatsauswertung", 9),
    CATEGORY_PROFILE
    ("Kategorienprofil", 10),
    EVALWIDE_DETAILS
    ("Evaluationsweite Detailauswertung", 11),
    DISTRACTOR_ANALYSIS
    ("Distraktorenanalyse", 12),
    ALEXANDER_NORMEN
    ("Alexandernormen", 13),
    KLAUS ("Klaus", 14),
    GROUPING_RESULTS
    ("Bereichsauswertung", 15),
    PERSON_HISTORY_RESULTS
    ("Personenhistorie", 16);

    private String label;
    /**
     * The index is stored separately from ordinal(), so reordering the constants leaves these
     * values unchanged.
     */
    private int index;

    private EvaluationType (String label, int index) {
        this.label = label;
        this.index = index;
    }

    public final String getLabel () {
        return label;
    }

    public final int getIndex () {
        return index;
    }
}
