/*
 * Unchecked exception that cannot be subclassed, built with or without a message.
 */
package app.survey;

public final class TaskCanceledException extends RuntimeException
{

	public TaskCanceledException (String string)
	{
		super (string);
	}

	/**
	 * Leaves the detail message null.
	 */
	public TaskCanceledException ()
	{
	}
}
