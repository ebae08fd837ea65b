package app.survey;

/** Ausnahme fuer eine fehlgeschlagene Validierung. */
public final class ValidationException extends Exception {

	/** Konstruktor
	 *
	 * @param problem Beschreibung des Problems */
	public ValidationException(String problem) {
		// The description becomes the exception message.
		super(problem);
	}
}
