/*
 * Fixed set of four context constants; declaration order fixes their ordinals.
 */
package app.survey;

public enum ContextType {
    VERANSTALTUNG, PERSON, PARTICIPANT, SURVEY
}
