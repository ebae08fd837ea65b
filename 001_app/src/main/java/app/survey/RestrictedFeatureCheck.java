/*
 * Checkable that is enabled only while Questionnaire.hasAny() is false.
 */
package app.survey;

final class RestrictedFeatureCheck implements Checkable {

	RestrictedFeatureCheck(final PrintQuestionnairePanel panel) {
	}

	@Override
	public final boolean isEnabled() {
		return !Questionnaire.hasAny();
	}
}
