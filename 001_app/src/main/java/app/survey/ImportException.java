package app.survey;

/**
 * A controlled failure while reading recognized data into the database; the message tells the
 * user what did not fit.
 */
public final class ImportException extends ControlledFailureException
{
	public ImportException(String message)
	{
		super(message);
	}
}
