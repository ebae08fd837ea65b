/*
 * Questionnaire kinds, each tied to a fixed int code from 0 to 3.
 */
package app.survey;

public enum QuestionnaireType {
	
	TYPE_NORMAL(0),
	TYPE_GENERIC_LEGACY(1),
	TYPE_GENERIC(2),
	TYPE_COVER_SHEET(3);
	
	private int value;

	private QuestionnaireType(int value) {
		this.value = value;
	}
	
	public final int getValue() {
		return value;
	}
	
	/**
	 * Linear search over the constants; an unknown code such as 4 throws IllegalArgumentException
	 * instead of returning null.
	 */
	public static QuestionnaireType fromValue(int value) {
		for (QuestionnaireType type : QuestionnaireType.values()) {
			if (type.value == value) {
				return type;
			}
		}
		throw new IllegalArgumentException("Unknow questionnaire type: " + value);
	}
	
}
