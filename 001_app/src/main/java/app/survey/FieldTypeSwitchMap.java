package app.survey;

/**
 * Switch map from field types to case numbers.
 */
 final class FieldTypeSwitchMap extends Object {

	/**
	 * Case number for each field type ordinal.
	 */
	static final int[] map = new int[QuestionBlockType.values().length];

	static {
		try {
			// Each entry is guarded separately, so a QuestionBlockType constant missing at runtime leaves
			// its slot at 0, which matches no case, and does not stop the other entries from being
			// filled.
			map[QuestionBlockType.SCALED.ordinal()] = 1;
		} catch (NoSuchFieldError ex) {
		}
		try {
			map[QuestionBlockType.NUMBER.ordinal()] = 2;
		} catch (NoSuchFieldError ex) {
		}
		try {
			map[QuestionBlockType.FREETEXT.ordinal()] = 3;
		} catch (NoSuchFieldError ex) {
		}
		try {
			map[QuestionBlockType.QUESTION_CATALOG.ordinal()] = 4;
		} catch (NoSuchFieldError ex) {
		}
		try {
			map[QuestionBlockType.MCHOICE.ordinal()] = 5;
		} catch (NoSuchFieldError ex) {
		}
		try {
			map[QuestionBlockType.SUB_HEADING.ordinal()] = 6;
		} catch (NoSuchFieldError ex) {
		}
		try {
			map[QuestionBlockType.EXPLANATION.ordinal()] = 7;
		} catch (NoSuchFieldError ex) {
		}
		try {
			map[QuestionBlockType.IMAGE.ordinal()] = 8;
		} catch (NoSuchFieldError ex) {
		}
	}
}
