/*
 * Distinguishes normal questionnaires, cover sheets and ones to ignore.
 */
package app.survey;

public enum QuestionnaireKind {
    NORMAL_QUESTIONNAIRE,

    COVER_SHEET,

    IGNORE;

}
