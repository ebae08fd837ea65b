package app.survey;

/**
 * Checked exception that carries only a message, with no cause.
 */
public final class GeneralException extends Exception {

	/**
	 * Constructor.
	 * 
	 * @param message
	 *            Exception message.
	 */
	public GeneralException(String message) {
		super(message);
	}
}
