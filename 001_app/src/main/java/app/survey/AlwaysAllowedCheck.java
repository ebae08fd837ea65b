/*
 * Checkable that reports itself enabled in every case.
 */
package app.survey;

final class AlwaysAllowedCheck implements Checkable {

	AlwaysAllowedCheck(final PrintQuestionnairePanel panel) {
	}

	@Override
	public final boolean isEnabled() {
		return true;
	}
}
