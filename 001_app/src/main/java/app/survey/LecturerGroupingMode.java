package app.survey;

/**
 * Darstellungsmodus der Dozentenblöcke.
 */
public enum LecturerGroupingMode {
	/** Block mit Dozentenwahlfrage. */
	DOZ_SELECT("t", "Dozentenwahlfrage"),

	/** Für alle Dozenten wird nur ein Block ausgegeben. */
	ALL_DOZ_TOGETHER("f", "Alle Dozenten gemeinsam"),

	/** Für alle Dozenten wird der Block wiederholt. */
	ITERATE_DOZ("i", "Wiederholende Dozentenbl\u00f6cke");

	/**
	 * Codes must stay unique because fromCode returns the first match.
	 */
	private String code;
	private String label;

	LecturerGroupingMode(String code, String label) {
		this.code = code;
		this.label = label;
	}

	public final String getCode() {
		return this.code;
	}
	
	/**
	 * Returns null for an unknown code or for null input.
	 */
	static LecturerGroupingMode fromCode(String s) {
		for (int i = 0; i < LecturerGroupingMode.values().length; i++) {
			LecturerGroupingMode m = LecturerGroupingMode.values()[i];
			
			if (m.code.equals(s)) {
				return m;
			}
		}
		
		return null;
	}


	/**
	 * Returns the label for display; the code is available through getCode.
	 */
	@Override
	public final String toString() {
		return this.label;
	}
}
