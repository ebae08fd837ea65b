/*
 * Declares five rating kinds, whose ordinals follow the declaration order from 0 to 4.
 */
package app.survey;

public enum RatingType
{
	ALL, ONLINE, PAPER, STRAY_PAPER, PENDING;

	private RatingType()
	{
	}

}
