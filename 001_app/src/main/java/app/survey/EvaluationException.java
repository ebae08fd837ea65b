package app.survey;

/**
 * Application exception for evaluation errors that can carry an optional hint, which only the
 * two-string constructor sets; otherwise the hint stays null.
 */
public final class EvaluationException extends ApplicationException 
{
	public String hint;
	
	public EvaluationException(String message)
	{
		super(message);
	}
	
	public EvaluationException(String message, String hint)
	{
		super(message);
		
		this.hint = hint;
	}

	public EvaluationException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
