/*
 * Pairs a value with a label, which toString returns for display.
 */
package app.survey;

final class LabeledValue {

	String value;
	private String label;

	LabeledValue(String value, String label) {
		this.value = value;
		this.label = label;
	}

	@Override
	public final String toString() {
		return this.label;
	}
}
