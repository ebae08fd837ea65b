/*
 * Lists the sizes of the answer space for free-text questions, each with a localized label and a
 * minimum line count. fromValue maps a stored line count back to the largest size whose minimum it
 * reaches.
 */
package app.survey;

public enum FreeTextSpace {

	/**
	 * NONE's minimum of -1 is never compared in fromValue; it is only the fallback.
	 */
	NONE(Messages.get("examfreetexteditor.space.co.nospace", new Object[0]), -1),
	SMALL(Messages.get("examfreetexteditor.space.co.small", new Object[0]), 5),
	HALF_MIDDLE(Messages.get("examfreetexteditor.space.co.half.middle", new Object[0]), 15),
	MIDDLE(Messages.get("examfreetexteditor.space.co.halfpage", new Object[0]), 30),
	BIG(Messages.get("examfreetexteditor.space.co.wholepage", new Object[0]), 45);

	/**
	 * The space label for displaying.
	 */
	private String label;

	private int minimumLines;

	FreeTextSpace(String label, int minimumLines) {
		this.label = label;
		this.minimumLines = minimumLines;
	}

	@Override
	public final String toString() {
		return label;
	}

	public final int getMinimumLines() {
		return minimumLines;
	}

	/**
	 * A null count gives SMALL; otherwise the thresholds are tested from largest down, so 20 lines
	 * gives HALF_MIDDLE (at least 15, under 30) and 3 lines gives NONE.
	 */
	public static FreeTextSpace fromValue(Integer lineCount) {
		if (lineCount == null) {
			return SMALL;
		} else if (lineCount >= BIG.minimumLines) {
			return FreeTextSpace.BIG;
		} else if (lineCount >= MIDDLE.minimumLines) {
			return FreeTextSpace.MIDDLE;
		} else if (lineCount >= HALF_MIDDLE.minimumLines) {
			return FreeTextSpace.HALF_MIDDLE;
		} else if (lineCount >= SMALL.minimumLines) {
			return FreeTextSpace.SMALL;
		} else {
			return FreeTextSpace.NONE;
		}
	}
}
