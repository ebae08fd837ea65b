/*
 * On each change, stores the points field's integer as the answer text for the panel's question,
 * clears the score caches, then notifies the panel.
 */
package app.survey;

final class FreeTextPointsListener implements ChangeNotifier {
	private KlausResultEditorPanel panel;

	FreeTextPointsListener(KlausResultEditorPanel resultEdit) {
		this.panel = resultEdit;
	}

	@Override
	public final void onChange() {
		int points = panel.pointsField.getIntValue();
		Rating.changeAnswer(panel.resultFilter, panel.question, String
		        .valueOf(points));

		ScoreCalculator.clearCaches();
		panel.onChange();
	}
}
