/*
 * Maps questionnaire iteration modes to integer codes 0 and 1 and to German display labels.
 */
package app.survey;

/**
 * Iteration mode of questionnaires.
 */
public enum IterationMode {
	VERANSTALTUNG(0), DOZENT(1);
	private int code;
	private IterationMode(int code) {
		this.code = code;
	}
	public final int getCode() {
		return code;
	}
	public static IterationMode fromCode(Integer code) {
		// Only code 1 gives DOZENT; every other code falls back to VERANSTALTUNG.
		if (code.intValue() == 1) {
			return DOZENT;
		}
		return VERANSTALTUNG;
	}
	@Override
	public final String toString() {
		if (code == 1) {
			return "Iterierend pro DozentIn";
		} else {
			return "Keine";
		}
	}
}
