package app.survey;

import java.text.DecimalFormat;

/**
 * Ein Zahlenwert mit Gueltigkeitskennzeichen.
 */
public final class ScoreValue {

	static {
		new DecimalFormat("0.00##");
	}
	private double value;
	/**
	 * The only constructor always overwrites this default, so validity comes from the caller.
	 */
	private boolean valid = false;

	public ScoreValue(double value, boolean valid) {
		this.value = value;
		this.valid = valid;
	}

	/**
	 * @return true, wenn der Wert gueltig ist, sonst false
	 */
	public final boolean isValid() {
		return valid;
	}

	/**
	 * @return der gespeicherte Wert
	 */
	public final double getValue() {
		return value;
	}

}
