package app.survey;

/**
 * Failure of an action that the user is told about; unchecked, so tasks can throw it from
 * execute.
 */
public class ApplicationException extends RuntimeException {

	public ApplicationException(String message) {
		super(message);
	}

	public ApplicationException(String message, Throwable cause) {
		super(message, cause);
	}
}
