package app.survey;

public final class EvaluationException3 extends RuntimeException
{

	/**
	 * The no-argument constructor leaves the message null.
	 */
	public EvaluationException3 (String string)
	{
		super (string);
	}

	public EvaluationException3 ()
	{
	}
}
