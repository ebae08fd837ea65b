/*
 * Holds public spacing values for a paper block and a shared, lazily built table of heights
 * indexed by question type code.
 */
package app.survey;

/**
 * Abstands- und Layoutwerte.
 */
public final class PaperBlockSpacing
{
	public int top, left, right, bottom, width, height, rows;

	/**
	 * Höhen je Fragenart.
	 */
	private static int[] typeHeights;

	public static int[] getTypeHeights()
	{
		if(typeHeights == null)
		{
			// The table has four slots, so every QuestionType code used here must lie between 0
			// and 3.
			typeHeights = new int[4];
			typeHeights[QuestionType.SCALED.getCode()] = 25;
			typeHeights[QuestionType.MCHOICE.getCode()] = 35;
			typeHeights[QuestionType.FREETEXT.getCode()] = 15;
			typeHeights[QuestionType.NUMBER.getCode()] = 25;
		}

		return typeHeights;
	}

	public final int getLineHeight()
	{
		// Shifting left by one doubles the value; rows = 4 gives (4 - 1) * 2 = 6.
		return (this.rows - 1) << 1;
	}
}
