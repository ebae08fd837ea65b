/*
 * Labels an evaluation "ja" or "nein" from the global descriptor of the configured feature flag,
 * which is read through Initializer and parsed with Boolean.valueOf.
 */
package app.survey;

import de.talvano.zensus.Initializer;

final class YesNoFormatter implements LabelProvider {
	private FeatureFlag feature;

	public YesNoFormatter(FeatureFlag f1) {
		feature = f1;
	}

	public final String label(Evaluation2 evaluation) {
		boolean enabled;

		return (enabled = Boolean.valueOf(Initializer.getFeatureDescriptor(feature)))
								? "ja" : "nein";
	}
}
