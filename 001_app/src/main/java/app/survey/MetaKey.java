/*
 * Fixed set of catalog meta-data keys, each pairing a dotted storage key with an upper-case meta
 * key name and a report flag. fromKey maps a stored key back to its constant, and getReportKeys
 * selects the flagged ones. Both walk values() in declaration order, so reordering the constants
 * changes the order of the report list.
 */
package app.survey;

import java.util.ArrayList;
import java.util.List;

/**
 * The keys of the meta data of a question catalog (exam), stored with the catalog's texts. Report
 * keys are the texts and settings that are copied with a catalog and exported under their meta key
 * name.
 */
public enum MetaKey {

    /**
     * Arguments are the storage key, the meta key name, a German label and the report flag; of the
     * fifteen constants only this one and the next are not report keys.
     */
    NUM_PERMUTATIONS("num.permutations", "METAKEY_NUM_PERMUTATIONS", "Anzahl der Permutationen", false),

    USE_EXTID_IN_RAWDATA("rawdata.use.extid", "METAKEY_USE_EXTID_IN_RAWDATA", "Externe Id in den Rohdaten", false),

    QUESTION_ALIGNMENT_STRATEGY("question.alignment", "METAKEY_QUESTION_ALIGNMENT", "Ausrichtung der Fragen", true),

    NUMBER_QUESTION_LAYOUT("num_quest.layout", "METAKEY_NUMBER_QUESTION_LAYOUT", "Zahlenwertfragen-Layoutstrategie", true),

    MULTIPLE_SELECT_POSSIBLE_TEXT("text.multiselect", "METAKEY_MULTIPLE_SELECT_TEXT", "Hinweis auf Mehrfachauswahl", true),

    NUMBER_QUESTION_TEXT("text.numberquestion", "METAKEY_NUMBER_QUESTION_TEXT", "Hinweis zu Zahlenwertfragen", true),

    NUMBER_RECO_QUESTION_TEXT_W_FORMAT("text.numberreco.format", "METAKEY_NUMBER_RECO_TEXT_W_FORMAT",
            "Hinweis zu erkannten Zahlenwertfragen mit Format", true),

    NUMBER_RECO_QUESTION_TEXT_WO_FORMAT("text.numberreco.noformat", "METAKEY_NUMBER_RECO_TEXT_WO_FORMAT",
            "Hinweis zu erkannten Zahlenwertfragen ohne Format", true),

    TUTOR_TEXT("text.tutor", "METAKEY_TUTOR_TEXT", "Bezeichnung der Tutoren", true),

    CHOOSE_TUTOR_TEXT("text.choose.tutor", "METAKEY_CHOOSE_TUTOR_TEXT", "Hinweis zur Wahl des Tutors", true),

    CHOOSE_LECTURER_TEXT("text.choose.lecturer", "METAKEY_CHOOSE_LECTURER_TEXT", "Hinweis zur Wahl des Dozenten", true),

    PAGE_COUNT_TEXT("text.pagecount", "METAKEY_PAGE_COUNT_TEXT", "Seitenangabe", true),

    FREETEXT_ANSWERS_PUBLIC_TEXT("text.freetext.public", "METAKEY_FREETEXT_PUBLIC_TEXT", "Hinweis zu öffentlichen Freitextantworten", true),

    FREETEXT_MARKS_INSTRUCTION_TEXT("text.freetext.marks", "METAKEY_FREETEXT_MARKS_TEXT", "Hinweis zur Bepunktung von Freitextfragen", true),

    QUESTIONNAIRE_TITLE_TEXT("text.title", "METAKEY_QUESTIONNAIRE_TITLE_TEXT", "Titel des Fragebogens", true);

    /**
     * Dotted name matched by fromKey; if two constants shared one, fromKey would only ever return
     * the first declared.
     */
    private String key;
    private String metaKeyName;
    private boolean reportRelevant;

    private MetaKey(String key, String metaKeyName, String label, boolean reportRelevant) {
        this.key = key;
        this.metaKeyName = metaKeyName;
        this.reportRelevant = reportRelevant;
    }

    public final String getKey() {
        return key;
    }

    public final String getMetaKeyName() {
        return metaKeyName;
    }

    public final boolean isReportRelevant() {
        return reportRelevant;
    }

    /**
     * @return the constant stored under key, or null
     */
    public static MetaKey fromKey(String key) {
        // Linear search: a null or unknown key matches nothing, because String.equals(null) is
        // false, so the result is null; "text.title" gives QUESTIONNAIRE_TITLE_TEXT.
        for (MetaKey metaKey : values()) {
            if (metaKey.key.equals(key)) {
                return metaKey;
            }
        }
        return null;
    }

    public static List getReportKeys() {
        // Raw list of MetaKey constants; with the current flags it holds thirteen, from
        // QUESTION_ALIGNMENT_STRATEGY to QUESTIONNAIRE_TITLE_TEXT.
        List result = new ArrayList();
        for (MetaKey metaKey : values()) {
            if (metaKey.reportRelevant) {
                result.add(metaKey);
            }
        }
        return result;
    }
}
