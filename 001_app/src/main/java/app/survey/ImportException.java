package app.survey;

/**
 * Carries no message or cause; the type alone signals the failure.
 */
public final class ImportException extends Exception
{
}
