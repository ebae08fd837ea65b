/*
 * Layouts for number questions, each pairing the value string used by fromValue with a localized
 * label that toString returns for display. Which layouts are offered and which one is the default
 * both depend on the number recognition feature flag.
 */
package app.survey;

import de.talvano.zensus.Initializer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public enum NumberQuestionLayout {
	MATRIX("matrix", Messages.getMessage("numberquestionlayout.matrix", new Object[0])),
	RECO("reco", Messages.getMessage("numberquestionlayout.reco", new Object[0]));

	private String value;
	private String label;
	private static List available;

	private NumberQuestionLayout(final String value, final String label) {
		this.value = value;
		this.label = label;
	}

	public final String getValue() {
		return this.value;
	}

	/**
	 * Returns null when no constant's value matches, including for a null argument, since equals
	 * on a non-null value is false for null.
	 */
	public static NumberQuestionLayout fromValue(final String value) {
		NumberQuestionLayout[] values;
		for (int length = (values = values()).length, i = 0; i < length; ++i) {
			final NumberQuestionLayout t = values[i];
			if (t.value.equals(value)) {
				return t;
			}
		}
		return null;
	}

	public static List getAvailable() {
		// The list is built once, on the first call, and then cached as unmodifiable, so a later
		// change to the feature flag does not change it.
		if (NumberQuestionLayout.available == null) {
			final List available = new ArrayList();
			available.add(NumberQuestionLayout.MATRIX);
			if (Initializer.isFeatureEnabled(FeatureFlag.NUMBER_RECOGNITION)) {
				available.add(NumberQuestionLayout.RECO);
			}
			NumberQuestionLayout.available = Collections.unmodifiableList(available);
		}
		return NumberQuestionLayout.available;
	}

	public static NumberQuestionLayout getDefault() {
		// Unlike getAvailable, the flag is checked again on every call.
		if (Initializer.isFeatureEnabled(FeatureFlag.NUMBER_RECOGNITION)) {
			return NumberQuestionLayout.RECO;
		}
		return NumberQuestionLayout.MATRIX;
	}

	@Override
	public final String toString() {
		return this.label;
	}

}
