package app.survey;

import java.util.List;

/**
 * Result of sorting the selected entries into the kind of questionnaire that can be made for them.
 */
final class DraftRecord {

    /** The entries that have catalogs assigned. */
    List items;

    /** The kind of questionnaire chosen. */
    QuestionnaireKind owner;

    /** Page title, set only when both kinds are selected. */
    String title;

    /** Explanation text for the page. */
    String name;

    /** Long message, set only when both kinds are selected. */
    String status;
}
