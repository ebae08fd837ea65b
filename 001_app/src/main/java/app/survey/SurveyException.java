/*
 * Checked exception type that declares no members beyond those of Exception.
 */
package app.survey;

public final class SurveyException extends Exception {
}
