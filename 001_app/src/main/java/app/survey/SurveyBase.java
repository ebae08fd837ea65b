/*
 * Abstract type with no members; subclasses gain only the shared supertype.
 */
package app.survey;

public abstract class SurveyBase {
}
