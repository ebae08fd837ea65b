/*
 * Checks the license's person and answer limits, which LicenseLimits2 supplies. getLevel and
 * getCount pass them through unchanged.
 */
package app.survey;

public final class LicenseLimits
{
	private static final String[] editionNames =
	{
			"Probierversion", "Einsteiger", "Standard", "Profi"
	};

	private static final int[] maxCounts =
	{
			10, 100, 500
	};
	private static final int[] maxLevels =
	{
			100, 100, 500
	};


	public static boolean isValid()
	{
		int b = LicenseLimits2.getAnswerLimit();
		int a;
		// The license is invalid when both limits are zero or less, or when either limit is above
		// the last array entry (500). Person 0 with answers 50 is still valid.
		if ((a = LicenseLimits2.getPersonLimit()) <= 0 && b <= 0 || b > maxLevels[maxLevels.length - 1] || a > maxCounts[maxCounts.length - 1])
			return false;
		else
			return true;
	}

	public static int getLevel()
	{
		return LicenseLimits2.getAnswerLimit();
	}

	public static int getCount()
	{
		return LicenseLimits2.getPersonLimit();
	}
}
