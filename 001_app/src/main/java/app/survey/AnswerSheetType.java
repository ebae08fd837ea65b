package app.survey;

/**
 * The look of the printed exam sheets, stored by its code in the setting "klaus.look".
 */
public enum AnswerSheetType {
	INTEGRATED(0), SPLIT(1), MATRIX(2), FIXED(3);

	/**
	 * Longest multiple-choice answer, in characters, that fits a cell of the answer grid.
	 */
	public static final int defaultCode = 30;

	private final int code;

	private AnswerSheetType(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	/**
	 * Returns the look with the given code, or null for an unknown code.
	 */
	public static AnswerSheetType fromCode(int code) {
		for (AnswerSheetType type : values()) {
			if (type.code == code) {
				return type;
			}
		}
		return null;
	}
}
