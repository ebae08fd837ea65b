package app.survey;

/**
 * Kind of an answer option of a question (table istmoeglich) and of an alternative text of an
 * answer range (table antwortalt): the normal options, "enter other", "refuse", and the labels
 * of the scale points 0 to 9.
 */
public enum ScaleAnswer {

	/**
	 * These numbers are the stored form, so they must not be changed. 2 is the normal option;
	 * the scale labels take 3 to 12.
	 */
	NORMAL(2),
	ENTER_OTHER(1),
	REFUSE(0),
	SCALE_0(3),
	SCALE_1(4),
	SCALE_2(5),
	SCALE_3(6),
	SCALE_4(7),
	SCALE_5(8),
	SCALE_6(9),
	SCALE_7(10),
	SCALE_8(11),
	SCALE_9(12);

	private int value;

	private ScaleAnswer(int value) {
		this.value = value;
	}

	public final int getValue() {
		return value;
	}

	/**
	 * An unknown value throws instead of returning null.
	 */
	public static ScaleAnswer fromValue(int value) {
		for (ScaleAnswer answer : ScaleAnswer.values()) {
			if (answer.value == value) {
				return answer;
			}
		}
		throw new IllegalArgumentException("Unknown answer type: " + value);
	}

	/**
	 * The label of scale point index, counted from 0.
	 */
	public static ScaleAnswer fromScaleIndex(int index) {
		return fromValue(SCALE_0.value + index);
	}
}
