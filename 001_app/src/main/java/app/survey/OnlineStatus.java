/*
 * Enum of two portal states, each with a display label and an integer code used to look it up.
 */
package app.survey;

public enum OnlineStatus {
	OFFLINE("Nicht im Portal", 0), ONLINE("Im Portal eingebunden", 1);

	private String label;
	private int code;

	private OnlineStatus(String label, int code) {
		this.label = label;
		this.code = code;
	}

	public final String getLabel() {
		return label;
	}

	public final int getCode() {
		return code;
	}

	@Override
	public final String toString() {
		return label;
	}

	/**
	 * Linear search over both constants; any code other than 0 or 1 throws
	 * IllegalArgumentException.
	 */
	public static OnlineStatus fromCode(int code) {
		for (OnlineStatus t : values()) {
			if (t.code == code)
				return t;
		}
		throw new IllegalArgumentException("No such OnlineStatus: " + code);
	}
}
